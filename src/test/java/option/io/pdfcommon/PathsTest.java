/*
 * Checks path-based drawing: multi-line path blocks that fill, stroke and shade their outline, and
 * pattern and shading fills of polygon shapes. Tests build command pages, read the page content as
 * text, and reload the PDF with PDFBox to inspect shading functions and tiling pattern cells. The
 * first field of a fill picks the winding rule: 0 gives even-odd operators and 1 non-zero ones. An
 * unknown pattern or shading name makes the whole run produce no file, while an unknown shape only
 * skips its own command.
 */
package option.io.pdfcommon;

import static option.io.pdfcommon.CommandRun.content;
import static option.io.pdfcommon.CommandRun.createPdf;
import static option.io.pdfcommon.CommandRun.data;
import static option.io.pdfcommon.CommandRun.page;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.pattern.PDTilingPattern;
import org.apache.pdfbox.pdmodel.graphics.shading.PDShading;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PathsTest
{
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * A closed outline of two lines, a curve and a line, whose points span 100..135 by 100..120.
     * HOLE is a second subpath inside it.
     */
    private static final String OUTER = "moveto,100,100\nlineto,120,100\nbezier1,135,100,135,120,120,120\n"
            + "lineto,100,120\nclose\n";
    /**
     * A rectangle 105..125 by 105..115, lying wholly inside OUTER, so the winding rule decides
     * whether it is painted.
     */
    private static final String HOLE = "moveto,105,105\nlineto,125,105\nlineto,125,115\nlineto,105,115\nclose\n";
    /**
     * The prefix of a shading name. The shading named with it plus "0" runs from red at 0 to blue
     * at 1, as checked through evalFunction.
     */
    private static final String RED_BLUE = "TYPE2_255000000000000255_0:0:1:0_";

    private static String multi(String... lines) {
        // Both subpaths come before the given operations. The block sits between [multiline]
        // markers, opened by path,start and closed by path,end.
        return "[multiline]\npath,start\n" + OUTER + HOLE + String.join("\n", lines) + "\npath,end\n[multiline]";
    }

    @Test
    public void multiPathFillsStrokesAndShadesItsOutline() throws Exception {
        File pdf = createPdf(dir.getRoot(), data(page(multi("fill,0,0,0,0", "stroke,255,0,0,1,0,0"),
                multi("shadestroke," + RED_BLUE + "0,4,0,0"))));
        String content = content(pdf);

        // Fill grey, stroke colour, width and dash are all set before the path is built, and the
        // hole follows the outline inside the same path.
        assertTrue(content, content.contains("0.0000 g\n1.0000 0.0000 0.0000 RG\n1.0000 w\n[] 0 d\n"
                + "100.0000 100.0000 m\n120.0000 100.0000 l\n"
                + "135.0000 100.0000 135.0000 120.0000 120.0000 120.0000 c\n100.0000 120.0000 l\nh\n"
                + "105.0000 105.0000 m\n"));
        // A fill with winding 0 plus a stroke combine into one b* on the closed path.
        assertTrue(content, content.contains("h\nb*\n"));
        // the outline 4 mm wide: its box 98..137 x 98..122 maps the shading
        assertTrue(content, content.matches("(?s).*h\nW\\* n\n3\\d\\.\\d{4} 0\\.0000 0\\.0000 24\\.0000 98\\.0000 98\\.0000 cm\n/"
                + RED_BLUE + "0 sh\nQ.*"));
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            // The shading resource keeps the full name, including the trailing 0.
            PDShading shading = doc.getPage(0).getResources().getShading(COSName.getPDFName(RED_BLUE + "0"));
            assertEquals(2, shading.getShadingType());
            assertArrayEquals(new float[] { 1, 0, 0 }, shading.evalFunction(0), 0.001f);
            assertArrayEquals(new float[] { 0, 0, 1 }, shading.evalFunction(1), 0.001f);
        }
    }

    @Test
    public void windingRuleNonZeroFillsTheHole() throws Exception {
        // The same two subpaths as above, now filled with winding field 1.
        String content = content(createPdf(dir.getRoot(), data(page(
                multi("fill,1,0,0,255", "stroke,255,0,0,1,0,0"),
                multi("fill,1,0,0,255")))));

        assertTrue(content, content.contains("h\nb\n"));
        assertTrue(content, content.contains("h\nf\n"));
        // No even-odd operator may appear in either block.
        assertFalse(content, content.contains("*"));
    }

    @Test
    public void patternTilesStarsInsideThePolygons() throws Exception {
        // The grouppolygon has an outer ring 110..190 by 200..270 and an inner one 130..170 by
        // 220..250.
        File pdf = createPdf(dir.getRoot(), data(page("pattern,Pt101d,grouppolygon,0,0,0,1,2,"
                + "4,110,200,190,200,190,270,110,270,4,130,220,170,220,170,250,130,250,0.2,0,0")));
        String content = content(pdf);

        // The named tiling pattern becomes the fill colour through the Pattern colour space,
        // before the black 0.5 stroke and the path are written.
        assertTrue(content, content.contains("q\n/Pattern cs\n/Pt101d scn\n0.0000 G\n0.5000 w\n[] 0 d\n"
                + "110.0000 200.0000 m\n"));
        // B* fills with the pattern and strokes using the even-odd rule, so the inner ring stays
        // unfilled.
        assertTrue(content, content.contains("130.0000 250.0000 l\nh\nB*\nQ"));
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDTilingPattern star = (PDTilingPattern) doc.getPage(0).getResources()
                    .getPattern(COSName.getPDFName("Pt101d"));
            assertEquals(60, star.getXStep(), 0);
            String cell = new String(star.getContentStream().toByteArray(), "ISO-8859-1");
            // split with limit -1 keeps a trailing empty piece, so the piece count minus one
            // counts the h f sequences: four filled shapes per cell.
            assertEquals(4, cell.split("h\nf\n", -1).length - 1);
        }
    }

    @Test
    public void shadingPaintsThePolygonFromColourToColour() throws Exception {
        String name = "TYPE2_000255000255255000_0:0:0:1_1";
        File pdf = createPdf(dir.getRoot(), data(page("shading," + name
                + ",polygon,0,0,0,1,3,20,100,90,100,55,170,0.2,0,0")));
        String content = content(pdf);

        // The triangle's box, 20..90 by 100..170, is 70 by 70. The unit-square shading is scaled
        // by 70 and moved to (20,100), inside the triangle's clip.
        assertTrue(content, content.contains("q\n20.0000 100.0000 m\n90.0000 100.0000 l\n55.0000 170.0000 l\nh\n"
                + "W* n\n70.0000 0.0000 0.0000 70.0000 20.0000 100.0000 cm\n/" + name + " sh\nQ"));
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDResources resources = doc.getPage(0).getResources();
            PDShading shading = resources.getShading(COSName.getPDFName(name));
            assertEquals(2, shading.getShadingType());
            // three functions: green, yellow in the middle, green again
            assertArrayEquals(new float[] { 0, 1, 0 }, shading.evalFunction(0), 0.001f);
            assertArrayEquals(new float[] { 1, 1, 0 }, shading.evalFunction(0.5f), 0.001f);
            assertArrayEquals(new float[] { 0, 1, 0 }, shading.evalFunction(1), 0.001f);
        }
    }

    @Test
    public void unknownPatternOrShadingFailsTheRun() throws Exception {
        String polygon = ",polygon,0,0,0,1,3,20,100,90,100,55,170,0.2,0,0";
        // createPdf gives null when the run fails, for the unknown pattern and the unknown shading
        // alike.
        assertNull(createPdf(dir.getRoot(), data(page("pattern,Pt999" + polygon))));
        assertNull(createPdf(dir.getRoot(), data(page("shading,SH1" + polygon))));
    }

    @Test
    public void aPatternOrShadingOfNoShapeIsSkipped() throws Exception {
        // nosuch is no shape, so both commands are passed over. The rect after them, 1,2 to 3,4,
        // still draws as 1 2 2 2.
        String content = content(createPdf(dir.getRoot(), data(page("pattern,Pt101d,nosuch,1,2",
                "shading," + RED_BLUE + "0,nosuch,1,2", "rect,1,2,3,4,0,0,0,1,1,0,0"))));
        assertTrue(content, content.contains("1.0000 2.0000 2.0000 2.0000 re"));
    }
}
