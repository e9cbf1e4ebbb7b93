/*
 * Tests whole-document output by running command lines through CommandRun into a temporary folder
 * and reading the PDF back with PDFBox. The checks cover page count, paper sizes, the creation
 * date, where the file lands, and when createPdf gives null. One test drives PdfDrawer directly:
 * it round-trips an escaped title and expects an IOException from a write into a missing folder.
 * Another starts the example program in a separate JVM and checks its content stream.
 */
package option.io.pdfcommon;

import static option.io.pdfcommon.CommandRun.createPdf;
import static option.io.pdfcommon.CommandRun.data;
import static option.io.pdfcommon.CommandRun.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import option.io.pdfcommon.document.PageSize;
import option.io.pdfcommon.path.PdfDrawer;

public class DocumentTest
{
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Points per millimetre: 72 points to the inch over 25.4 mm, about 2.835.
     */
    private static final float MM = 72 / 25.4f;

    @Test
    public void eachPageGetsItsPaper() throws Exception {
        // Page 1 passes 1 where page 0 passes 0 after the paper name, and its expected media box
        // comes out swapped, 297 by 210.
        byte[] commands = ("pdfstart\nfilestart,two.pdf\n"
                + "pagestart,0\npagesize,A4,0\npageend,0\n"
                + "pagestart,1\npagesize,A4,1\npageend,1\n"
                + "fileend,two.pdf\npdfend\n").getBytes("MS932");
        File pdf = createPdf(dir.getRoot(), data(commands));

        assertEquals("two.pdf", pdf.getName());
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertEquals(2, doc.getNumberOfPages());
            assertSize(210, 297, doc.getPage(0).getMediaBox());
            assertSize(297, 210, doc.getPage(1).getMediaBox());
            assertNotNull(doc.getDocumentInformation().getCreationDate());
        }
    }

    @Test
    public void theFileIsWrittenInTheOutputDirectory() throws Exception {
        File out = dir.newFolder("out");
        // Both filestart and fileend carry a ../ prefix, yet the asserts expect the PDF inside out
        // and not in its parent.
        String up = new String(page(), "MS932").replace("t.pdf", "../up.pdf");
        assertEquals(new File(out, "up.pdf"), createPdf(out, data(up.getBytes("MS932"))));
        assertTrue(new File(out, "up.pdf").exists());
        assertFalse(new File(dir.getRoot(), "up.pdf").exists());
    }

    @Test
    public void theDrawersDocumentKeepsItsTitleAndReportsAFailedWrite() throws Exception {
        PdfDrawer drawer = new PdfDrawer();
        drawer.addPage(new PageSize().getPageRect("A4", 0));
        // Parentheses and a backslash must be escaped in a PDF literal string, so the round trip
        // checks that they come back intact.
        drawer.getDocument().getInfo().setTitle("a (b) c\\d)");
        drawer.closeFile();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        drawer.writeToStream(out);
        try (PDDocument doc = Loader.loadPDF(out.toByteArray())) {
            assertEquals("a (b) c\\d)", doc.getDocumentInformation().getTitle());
        }
        try {
            // The folder named no does not exist, so the write must throw IOException; reaching
            // fail means it did not.
            drawer.getDocument().writeToFile(new File(dir.getRoot(), "no/such.pdf").getPath());
            fail("the write to a missing folder passed");
        } catch (IOException expected) {
        }
    }

    @Test
    public void a7HasItsOwnSize() throws Exception {
        String a7 = new String(page(), "MS932").replace("A4", "A7");
        try (PDDocument doc = Loader.loadPDF(createPdf(dir.getRoot(), data(a7.getBytes("MS932"))))) {
            assertSize(74, 105, doc.getPage(0).getMediaBox());
        }
    }

    @Test
    public void noDataOrNoPaperGivesNull() throws Exception {
        assertNull(createPdf(dir.getRoot(), new HashMap<String, byte[]>()));
        String a0 = new String(page(), "MS932").replace("A4", "A0");
        // With A0 swapped in for A4 the test expects no PDF, just as for a map without DATA.
        assertNull(createPdf(dir.getRoot(), data(a0.getBytes("MS932"))));
    }

    @Test
    public void theStartWritesTheExample() throws Exception {
        Files.copy(new File("example/input.txt").toPath(), new File(dir.getRoot(), "input.txt").toPath());
        // The child uses the java binary of the running JVM, and headless mode keeps AWT from
        // needing a display.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process start = new ProcessBuilder(java, "-Djava.awt.headless=true", "-cp",
                new File("target/classes").getAbsolutePath(), "option.io.pdfcommon.test.Test")
                .directory(dir.getRoot()).inheritIO().start();

        assertEquals(0, start.waitFor());
        String content = CommandRun.content(new File(dir.getRoot(), "example.pdf"));
        // The example's text must appear as a hex string shown with Tj, and b* is the operator
        // that closes, fills even-odd and strokes.
        assertTrue(content, content.contains("<82a082a282a482a682a8> Tj"));   // あいうえお
        assertTrue(content, content.contains("b*"));                         // the path with its hole
    }

    private static void assertSize(float widthMm, float heightMm, PDRectangle box) {
        // Half a point of tolerance absorbs rounding, e.g. 210 mm is about 595.3 points.
        assertEquals(widthMm * MM, box.getWidth(), 0.5);
        assertEquals(heightMm * MM, box.getHeight(), 0.5);
    }
}
