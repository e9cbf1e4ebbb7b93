/*
 * Loads a format description file into memory and turns it into a Format. The constructor reads
 * the whole file into the AbstFile buffer and, on success, records the parent directory and
 * creates an empty Format named after the file. getFormat then feeds each buffered line to a
 * PdfFormatParser and adds every non-null Path to that Format.
 */
package option.io.pdfcommon.command;

import com.kt.io.AbstFile;

import java.awt.Panel;
import java.io.File;

import option.io.pdfcommon.path.Format;
import option.io.pdfcommon.path.Path;

public class PdfFormatReader
{
        private AbstFile file;
        private boolean readable;
        private Format format;
        private String mBase;
        private String mEncoding;

        public PdfFormatReader(String path) {
                this(path, "MS932");
        }

        public PdfFormatReader(String path, String encoding) {
            mEncoding = encoding;
                file = new AbstFile();
                // canRead reports only the result of this load.
                readable = file.InputStreamToBuffer(new File(path));
                if(canRead()) {
                    mBase = file.getParent();
                    String name;
                    // Drops the last extension: "report.txt" gives "report", "a.b.c" gives "a.b",
                    // and a name with no dot is kept whole.
                    int pos = (name = file.getName()).lastIndexOf(".");
                    format = new Format(pos < 0 ? name : name.substring(0, pos)
                                                    , path);
                }
        }
        
        public boolean canRead()
        {
                return readable;
        }

        public Format getFormat()
        {
                // Returns the Format created in the constructor. Lines the parser rejects are
                // skipped, but any exception prints its trace and returns null, and the finally
                // block closes the buffer either way.
                if(canRead() == false) return null;
                // The parent directory becomes the base for relative image names, and a new Panel
                // serves as the parser's Component.
                PdfFormatParser parser = new PdfFormatParser(mBase, new Panel());
                file.openReadFileFromBuffer(mEncoding);
                try {
                        while(file.ready() == true) {
                                Path p = parser.parseDrawCommand(file.readLineFromBuffer());
                                if(p != null) {
                                        format.add(p);
                                }
                        }
                }catch(Exception e) {
                        e.printStackTrace();
                        return null;
                }finally {
                        file.closeReadFileFromBuffer();
                }
                return format;
        }
}
