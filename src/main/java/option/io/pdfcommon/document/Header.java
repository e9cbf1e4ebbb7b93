package option.io.pdfcommon.document;

import option.io.pdfcommon.io.PdfOutFile;

public class Header {
    private String version;

    public Header() {
        this(1.6f);
    }

    public Header(float version) {
        if (version > 1.0) {
            this.setVersion(version);
        }
    }

    public Header(String version) {
        if (version.indexOf("%PDF-") == 0) {
            this.setVersion(version);
        }
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersion(float version) {
        this.version = "%PDF-" + String.valueOf(version);
    }

    public void write(PdfOutFile out) {
        out.getPrintStream().println(this.version);
        out.getPrintStream().println("%%\0\0\u0001\u0001");
        out.getPrintStream().println();
    }
}
