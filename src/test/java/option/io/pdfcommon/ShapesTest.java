/*
 * Checks the single-command shapes (line, rect, arc, polygon, polyline, grouppolygon), clipping
 * and links, and the PdfDrawer API used directly. Command tests run one page through createPdf and
 * search the content text. There, coordinates stay in millimetres under a leading 2.8346 scale,
 * colour values 0..255 are written as fractions, and dash fields become a dash array. Link
 * annotations are checked in points after reloading with PDFBox. Drawer tests call addPage, then
 * drawing methods, then closeFile and a write, and compare file output, stream output and form
 * XObjects. Commands missing a field or starting with # are expected to draw nothing.
 */
package option.io.pdfcommon;

import static option.io.pdfcommon.CommandRun.createPdf;
import static option.io.pdfcommon.CommandRun.data;
import static option.io.pdfcommon.CommandRun.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import option.io.pdfcommon.document.PageSize;
import option.io.pdfcommon.object.FormXObject;
import option.io.pdfcommon.path.DashPattern;
import option.io.pdfcommon.path.LineStyle;
import option.io.pdfcommon.path.PdfDrawer;
import option.io.pdfcommon.util.PdfRect;

public class ShapesTest
{
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Points per millimetre, 72 / 25.4 = 2.8346. This is the factor of the content's first cm, and
     * it turns command millimetres into annotation points.
     */
    private static final float MM = 72 / 25.4f;

    private String content(String... commands) throws Exception {
        // Runs the commands as one page in the shared temporary root and returns that page's
        // content text.
        return CommandRun.content(createPdf(dir.getRoot(), data(page(commands))));
    }

    private static void assertHas(String content, String... parts) {
        for (String part : parts) {
            // The message carries both the missing part and the whole content, so a failure shows
            // what was actually written.
            assertTrue(part + " in\n" + content, content.contains(part));
        }
    }

    @Test
    public void line() throws Exception {
        // The last two fields are the dash: 0,0 gives the solid [] and 3,1 the array [3 1]. The
        // colour 255,0,0 becomes the stroke colour 1 0 0.
        assertHas(content("line,10,280,100,280,255,0,0,1,0,0", "line,10,270,100,270,0,0,255,2,3,1"),
                "1.0000 0.0000 0.0000 RG\n1.0000 w\n[] 0 d\n10.0000 280.0000 m\n100.0000 280.0000 l\nS",
                "0.0000 0.0000 1.0000 RG\n2.0000 w\n[3.0000 1.0000] 0 d\n10.0000 270.0000 m\n100.0000 270.0000 l\nS");
    }

    @Test
    public void rectStrokedAndFilled() throws Exception {
        // 128 / 255 = 0.5020. The field after the colour is 0 for an outline and 1 for a fill.
        // Corners given in either order become lower corner plus size, so 120,250,70,200 gives 70
        // 200 50 50.
        assertHas(content("rect,10,200,60,250,0,128,0,0,0.5,0,0", "rect,120,250,70,200,0,0,255,1,1,0,0"),
                "0.0000 0.5020 0.0000 RG\n0.5000 w\n[] 0 d\n10.0000 200.0000 50.0000 50.0000 re\nS",
                "0.0000 0.0000 1.0000 rg\n70.0000 200.0000 50.0000 50.0000 re\nf");
    }

    @Test
    public void arcStrokedAndPie() throws Exception {
        // The box 10..60 by 120..170 gives centre (35,145) and radius 25, applied through a cm
        // translation. The second box, 70..120, gives centre (95,145). At 270 degrees the x of the
        // end point is a tiny negative number, so it prints as -0.0000.
        String content = content("arc,10,120,60,170,0,90,255,0,255,0,0.5,0,0",
                "arc,70,120,120,170,0,270,255,128,0,1,0.5,0,0");
        // the quarter arc about (35,145), radius 25, from (25,0) to (0,25)
        assertHas(content, "1.0000 0.0000 0.0000 1.0000 35.0000 145.0000 cm\n25.0000 0.0000 m",
                "0.0000 25.0000 c\nS");
        // the pie from its centre, ending at 270 degrees, closed and filled
        assertHas(content, "1.0000 0.5020 0.0000 rg", "95.0000 145.0000 cm\n0.0000 0.0000 m\n25.0000 0.0000 l",
                "-0.0000 -25.0000 c\nh\nh\nf");
    }

    @Test
    public void polygon() throws Exception {
        // With fill flag 1 the triangle closes with h and fills with f. With 0 it is stroked
        // closed with s, using the dash 2,2; the three points follow the count 3.
        assertHas(content("polygon,0,0,255,1,3,130,200,180,200,155,250,0.5,0,0",
                "polygon,255,0,0,0,3,130,120,180,120,155,170,1,2,2"),
                "0.0000 0.0000 1.0000 rg\n130.0000 200.0000 m\n180.0000 200.0000 l\n155.0000 250.0000 l\nh\nf",
                "[2.0000 2.0000] 0 d\n130.0000 120.0000 m\n180.0000 120.0000 l\n155.0000 170.0000 l\ns");
    }

    @Test
    public void polyline() throws Exception {
        // A polyline stays open, so it ends in S with no h. Colour 0,0,0 is written as the grey 0
        // G.
        assertHas(content("polyline,0,0,0,3,10,100,40,110,70,100,1,0,0"),
                "0.0000 G\n1.0000 w\n[] 0 d\n10.0000 100.0000 m\n40.0000 110.0000 l\n70.0000 100.0000 l\nS");
    }

    @Test
    public void grouppolygonWithAHole() throws Exception {
        // Two rings of four points each in one path. f* leaves the inner square unpainted.
        assertHas(content("grouppolygon,0,128,128,1,2,4,130,20,190,20,190,80,130,80,"
                + "4,145,35,175,35,175,65,145,65,0.5,0,0"),
                "0.0000 0.5020 0.5020 rg\n130.0000 20.0000 m\n190.0000 20.0000 l\n190.0000 80.0000 l\n"
                + "130.0000 80.0000 l\nh\n145.0000 35.0000 m\n175.0000 35.0000 l\n175.0000 65.0000 l\n"
                + "145.0000 65.0000 l\nh\nf*");
    }

    @Test
    public void clipCutsWhatFollowsUntilUnclip() throws Exception {
        // The clip's corners are given reversed, 50,60 then 10,20, and still give the rectangle
        // 10..50 by 20..60. Blank lines are removed before comparing, so the test pins only the
        // order of operators, with q and Q marking each graphics state.
        String content = content("clip,50,60,10,20", "rect,0,0,100,100,255,0,0,1,1,0,0", "unclip",
                "rect,60,20,100,60,0,0,255,1,1,0,0");
        // the clip in its own graphics state around the first rect only
        assertEquals("2.8346 0.0000 0.0000 2.8346 0.0000 0.0000 cm\nq\n10.0000 20.0000 m\n50.0000 20.0000 l\n"
                + "50.0000 60.0000 l\n10.0000 60.0000 l\nW* n\n1.0000 0.0000 0.0000 rg\n"
                + "0.0000 0.0000 100.0000 100.0000 re\nf\nQ\nq\n0.0000 0.0000 1.0000 rg\n"
                + "60.0000 20.0000 40.0000 40.0000 re\nf\nQ\n", content.replace("\n\n", "\n"));
    }

    @Test
    public void linkIsAUriAnnotationAtItsBox() throws Exception {
        // The last field, 2, becomes the link border width, the third entry of the border array.
        File pdf = createPdf(dir.getRoot(), data(page("link,http://example.com/a,60,20,100,60,2")));
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertLink(doc.getPage(0).getAnnotations(), "http://example.com/a", 60, 20, 100, 60);
            assertEquals(2f, ((PDAnnotationLink) doc.getPage(0).getAnnotations().get(0)).getBorder().toFloatArray()[2], 0);
        }
    }

    @Test
    public void drawerWritesFileAndStream() throws Exception {
        File file = new File(dir.getRoot(), "d.pdf");
        PdfDrawer drawer = new PdfDrawer();
        // openFile names the target before drawing, so writeToFile can write there; the test
        // expects it to return true.
        drawer.openFile(file.getPath());
        draw(drawer);
        assertTrue(drawer.writeToFile());
        // A second drawer with no file draws the same things and writes them to a stream instead.
        PdfDrawer streamed = new PdfDrawer();
        draw(streamed);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        streamed.writeToStream(out);

        String content = CommandRun.content(file);
        // LineStyle width 0.5 with dash {4, 2} reaches the content as 0.5 w and [4 2] 0 d.
        // Color.green becomes 0 1 0 rg.
        assertHas(content, "1.0000 0.0000 0.0000 RG\n0.5000 w\n[4.0000 2.0000] 0 d\n10.0000 280.0000 m\n"
                + "100.0000 280.0000 l\nS", "0.0000 1.0000 0.0000 rg\n70.0000 200.0000 50.0000 50.0000 re\nf");
        try (PDDocument doc = Loader.loadPDF(out.toByteArray())) {
            // The streamed page content must match the file's content byte for byte.
            assertEquals(content, new String(IOUtils.toByteArray(doc.getPage(0).getContents()), "ISO-8859-1"));
            // A4 is 210 mm wide, and 210 × 2.8346 ≈ 595.3 points.
            assertEquals(595.3f, doc.getPage(0).getMediaBox().getWidth(), 0.5);
            assertLink(doc.getPage(0).getAnnotations(), "http://example.com/", 130, 20, 190, 70);
        }
    }

    @Test
    public void drawerPlacesEachFormAndScales() throws Exception {
        PdfDrawer drawer = new PdfDrawer();
        drawer.addPage(new PageSize().getPageRect("A4", 0));
        // Each form is built on the drawer's body with its own 10 by 10 box and filled with a
        // single colour.
        FormXObject red = new FormXObject(drawer.getBody(), new PdfRect(0, 0, 10, 10));
        red.writeRectangle(0, 0, 10, 10, new LineStyle(), Color.red, true);
        FormXObject blue = new FormXObject(drawer.getBody(), new PdfRect(0, 0, 10, 10));
        blue.writeRectangle(0, 0, 10, 10, new LineStyle(), Color.blue, true);
        // writeForm places each form at its own position. The different fill colours make the two
        // form streams differ.
        drawer.writeForm(red, 10, 10, 10, 10, 1);
        drawer.writeForm(blue, 30, 10, 10, 10, 1);
        // scale(2, 3) is appended to the current page contents as 2 0 0 3 0 0 cm.
        drawer.getNowContents().scale(2, 3);
        // closeFile ends the page before writeToStream, the same order as in draw.
        drawer.closeFile();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        drawer.writeToStream(out);

        try (PDDocument doc = Loader.loadPDF(out.toByteArray())) {
            List<String> forms = new ArrayList<String>();
            PDResources resources = doc.getPage(0).getResources();
            for (COSName name : resources.getXObjectNames()) {
                // Each XObject on the page is read as a form, and its stream is decoded as
                // ISO-8859-1 so bytes map one to one onto characters.
                forms.add(new String(((PDFormXObject) resources.getXObject(name)).getContentStream().toByteArray(),
                        "ISO-8859-1"));
            }
            assertEquals(2, forms.size());
            assertFalse(forms.get(0).equals(forms.get(1)));
            String content = new String(IOUtils.toByteArray(doc.getPage(0).getContents()), "ISO-8859-1");
            assertHas(content, "2.0000 0.0000 0.0000 3.0000 0.0000 0.0000 cm");
        }
    }

    private static void draw(PdfDrawer drawer) {
        // Shared by both drawer tests: addPage first, then a dashed red line, a filled green
        // rectangle and a link, then closeFile.
        drawer.addPage(new PageSize().getPageRect("A4", 0));
        drawer.writeLine(10, 280, 100, 280, new LineStyle(0.5f, new DashPattern(new float[] {4, 2})), Color.red);
        drawer.writeRectangle(70, 200, 50, 50, new LineStyle(), Color.green, true);
        // Link box in millimetres with border width 1; assertLink later expects it in points.
        drawer.writeLink(new PdfRect(130, 20, 190, 70), "http://example.com/", 1);
        drawer.closeFile();
    }

    @Test
    public void commandsWithTooFewFieldsAreSkipped() throws Exception {
        // Each command but the last lacks one field. The #rect line has all its fields, so only
        // the leading # keeps it from drawing.
        File pdf = createPdf(dir.getRoot(), data(page("line,10,280,100,280,255,0,0,1,0",
                "rect,10,200,60,250,0,128,0,0,1,0", "arc,10,120,60,170,0,90,255,0,255,0,0.5,0",
                "polygon,0,0,255,1,1,130,200,0.5", "polyline,0,0,0,1,10,100,1",
                "grouppolygon,0,128,128,1,1,2,130,20,190,20,0.5,0", "clip,10,20,50", "link,http://a/,1,2,3,4",
                "#rect,10,200,60,250,0,128,0,0,1,0,0", "rect,1,2,3,4,0,0,0,1,1,0,0")));
        // The short clip was skipped, so the final rect has no clip path around it.
        String content = CommandRun.content(pdf);
        // only the last rect is drawn, unclipped
        assertEquals("2.8346 0.0000 0.0000 2.8346 0.0000 0.0000 cm\nq\n0.0000 g\n"
                + "1.0000 2.0000 2.0000 2.0000 re\nf\nQ\n", content.replace("\n\n", "\n"));
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            // The short link adds no annotation either.
            assertTrue(doc.getPage(0).getAnnotations().isEmpty());
        }
    }

    @Test
    public void dashZerosAreASolidLineOtherNumbersADashArray() throws Exception {
        // Two zeros and three zeros both mean a solid line, while 0,2 stays a real array whose
        // first entry is zero.
        String content = content("line,0,0,1,1,0,0,0,1,0,0", "line,0,0,1,1,0,0,0,1,0,0,0",
                "line,0,0,1,1,0,0,0,1,0,2");
        // zeros, however many, are the same solid style, so it is set once
        assertEquals(content, content.indexOf("[] 0 d"), content.lastIndexOf("[] 0 d"));
        // A zero first entry with a non-zero second is kept as an array, not turned into a solid
        // line.
        assertHas(content, "[0.0000 2.0000] 0 d");
        assertFalse(content, content.contains("[0.0000 0.0000]"));
    }

    private static void assertLink(List<PDAnnotation> annotations, String uri, float x1, float y1, float x2,
            float y2) {
        // Exactly one annotation is expected, so the first one must be the link.
        assertEquals(1, annotations.size());
        PDAnnotationLink link = (PDAnnotationLink) annotations.get(0);
        assertEquals(uri, ((PDActionURI) link.getAction()).getURI());
        PDRectangle rect = link.getRectangle();
        // Command corners are millimetres and the annotation rectangle is in points, so each
        // expected value is multiplied by MM and compared within 0.1.
        assertEquals(x1 * MM, rect.getLowerLeftX(), 0.1);
        assertEquals(y1 * MM, rect.getLowerLeftY(), 0.1);
        assertEquals(x2 * MM, rect.getUpperRightX(), 0.1);
        assertEquals(y2 * MM, rect.getUpperRightY(), 0.1);
    }
}
