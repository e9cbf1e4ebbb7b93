/*
 * Holds the PDF version line and writes the file header: the version line, then a line holding a
 * percent sign and four fixed bytes, then a blank line.
 */
package option.io.pdfcommon.document;

import option.io.pdfcommon.io.PdfOutFile;

public class Header {
    private String version;

    public Header() {
        this(1.6f);
    }

    public Header(float version) {
        // Versions below 1.0 are not stored, so the version stays unset.
        if (version >= 1.0) {
            this.setVersion(version);
        }
    }

    public Header(String version) {
        // For example "1.7" becomes "%PDF-1.7", while "%PDF-1.7" is kept as given.
        if (version.indexOf("%PDF-") == 0) {
            this.setVersion(version);
        } else {
            this.setVersion("%PDF-" + version);
        }
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersion(float version) {
        // The default 1.6f gives "%PDF-1.6".
        this.version = "%PDF-" + String.valueOf(version);
    }

    public void write(PdfOutFile out) {
        out.getPrintStream().println(this.version);
        out.getPrintStream().print("%");
        out.getPrintStream().write(new byte[] { (byte) 0xe2, (byte) 0xe3, (byte) 0xcf, (byte) 0xd3 }, 0, 4);
        out.getPrintStream().println();
        out.getPrintStream().println();
    }
}
