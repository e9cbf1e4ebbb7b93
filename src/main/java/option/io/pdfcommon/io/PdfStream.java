/*
 * Buffers stream content in memory through a PrintStream, then writes it between the stream and
 * endstream keywords to a PdfOutFile.
 */
package option.io.pdfcommon.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class PdfStream extends ByteArrayOutputStream {

    private PrintStream printStream = new PrintStream(this);

    public PrintStream getPrintStream() {
        return printStream;
    }
    
    public void write(PdfOutFile pof) {
        PrintStream ps = pof.getPrintStream();
        ps.println("stream");
        try {
            // An IOException is only printed, so endstream is still written.
            ps.write(toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        ps.println("endstream");
    }

}
