package option.io.pdfcommon;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;

import option.io.pdfcommon.command.PdfCommandParser;

/**
 * Runs command lines through PdfCommandParser as a caller does, and reads the PDF back.
 */
public final class CommandRun
{
    /**
     * @return the command lines (MS932) of a one-page A4 file t.pdf holding the page commands
     */
    public static byte[] page(String... commands) {
        // The commands sit on page 0 of an A4 page, each on its own line, between the file and pdf
        // start and end lines.
        StringBuilder sb = new StringBuilder("pdfstart\nfilestart,t.pdf\npagestart,0\npagesize,A4,0\n");
        for (String command : commands) {
            sb.append(command).append('\n');
        }
        // MS932, the encoding all the tests hand to the parser.
        return sb.append("pageend,0\nfileend,t.pdf\npdfend\n").toString().getBytes(Charset.forName("MS932"));
    }

    /**
     * @return the map a caller hands in, with the commands as DATA
     */
    public static Map<String, byte[]> data(byte[] commands) {
        Map<String, byte[]> data = new HashMap<String, byte[]>();
        data.put("DATA", commands);
        return data;
    }

    /**
     * runs the map, uncompressed, with dir as the base and the output directory
     * @return the PDF, or null when createPdf() returns null
     */
    public static File createPdf(File dir, Map<String, byte[]> data) {
        PdfCommandParser parser = new PdfCommandParser(data, dir.getPath(), dir.getPath());
        parser.setCompressMode(false);
        String name = parser.createPdf();
        // createPdf returns only the file name, which is resolved against dir.
        return name == null ? null : new File(dir, name);
    }

    /**
     * @return the content stream of the PDF's first page
     */
    public static String content(File pdf) throws IOException {
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            // ISO-8859-1 maps each byte to one char, so hex strings and binary bytes read back
            // unchanged.
            return new String(IOUtils.toByteArray(doc.getPage(0).getContents()), "ISO-8859-1");
        }
    }
}
