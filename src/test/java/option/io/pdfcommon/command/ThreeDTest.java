/*
 * Builds a one-page PDF from two "3d" commands plus an "imm" entry holding IDTF bytes, then checks
 * the result both as raw bytes and through PDFBox. The first test checks the U3D stream's declared
 * length and each 3D annotation's rectangle, border, view and embedded model. The second test
 * blanks the static converter name on PdfCommandParser and expects no annotations at all.
 */
package option.io.pdfcommon.command;

import static option.io.pdfcommon.CommandRun.createPdf;
import static option.io.pdfcommon.CommandRun.data;
import static option.io.pdfcommon.CommandRun.page;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ThreeDTest
{
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * ASCII-only text, so the platform charset gives the same bytes; the converted stream must
     * equal these exactly.
     */
    private static final byte[] IDTF = "FILE_FORMAT \"IDTF\"\nFORMAT_VERSION 100\n".getBytes();

    private File run() {
        // The first command's rectangle fields 20,100,120,180 appear as points: 20 × 72 / 25.4 =
        // 56.69, and 100 gives 283.46. The 200,220,255 fields appear as background colour
        // components divided by 255.
        Map<String, byte[]> data = data(page("3d,m,20,100,120,180,30,200,220,255,0.5,2",
                "3d,m,130,100,190,180,0,0,0,0,1"));
        data.put("imm", IDTF);
        return createPdf(dir.getRoot(), data);
    }

    @Test
    public void convertedModelIsEmbeddedInA3DAnnotation() throws Exception {
        File pdf = run();
        // the U3D stream's /Length reaches endstream (PDFBox would read past a wrong one)
        String raw = new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
        // [^>]* stops at any '>', so this only matches a flat dictionary containing /U3D that is
        // followed directly by "stream\n"; group 1 is the dictionary body.
        Matcher u3dDict = Pattern.compile("<<\n([^>]*/U3D[^>]*)>>\nstream\n").matcher(raw);
        assertTrue(u3dDict.find());
        Matcher length = Pattern.compile("/Length (\\d+)").matcher(u3dDict.group(1));
        assertTrue(length.find());
        // The data starts at end(), so "endstream" must begin exactly Length bytes later, with no
        // end-of-line bytes between the data and the keyword.
        assertTrue(raw.startsWith("endstream", u3dDict.end() + Integer.parseInt(length.group(1))));

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            // Annotations come back in command order, so index 0 is the first "3d" command.
            PDAnnotation perspective = doc.getPage(0).getAnnotations().get(0);
            assertEquals("3D", perspective.getSubtype());
            PDRectangle rect = perspective.getRectangle();
            assertArrayEquals(new float[] { 56.69f, 283.46f, 340.15f, 510.23f }, new float[] {
                rect.getLowerLeftX(), rect.getLowerLeftY(), rect.getUpperRightX(), rect.getUpperRightY() }, 0.01f);
            COSDictionary annot = perspective.getCOSObject();
            assertTrue(annot.getDictionaryObject(COSName.AP) instanceof COSDictionary);
            // Index 2 of the /Border array is the width, 2 here and 0 for the second annotation.
            assertEquals(2, ((COSArray) annot.getDictionaryObject(COSName.BORDER)).toFloatArray()[2], 0);

            COSStream u3d = (COSStream) annot.getDictionaryObject("3DD");
            assertEquals("3D", u3d.getNameAsString(COSName.TYPE));
            assertEquals("U3D", u3d.getNameAsString(COSName.SUBTYPE));
            try (InputStream in = u3d.createInputStream()) {
                assertArrayEquals(IDTF, IOUtils.toByteArray(in));   // what the stand-in wrote
            }

            COSDictionary view = annot.getCOSDictionary(COSName.getPDFName("3DV"));
            assertEquals(0.5f, view.getFloat("CO"), 0);
            COSArray bg = (COSArray) view.getCOSDictionary(COSName.getPDFName("BG")).getDictionaryObject(COSName.C);
            assertArrayEquals(new float[] { 200 / 255f, 220 / 255f, 1 }, bg.toFloatArray(), 0.001f);
            COSDictionary projection = view.getCOSDictionary(COSName.P);
            assertEquals("P", projection.getNameAsString(COSName.SUBTYPE));
            assertEquals(30, projection.getFloat("FOV"), 0);

            COSDictionary ortho = doc.getPage(0).getAnnotations().get(1).getCOSObject();
            assertEquals("O", ortho.getCOSDictionary(COSName.getPDFName("3DV")).getCOSDictionary(COSName.P)
                    .getNameAsString(COSName.SUBTYPE));
            assertEquals(0, ((COSArray) ortho.getDictionaryObject(COSName.BORDER)).toFloatArray()[2], 0);
        }
    }

    @Test
    public void noConverterNamedDrawsNothing() throws Exception {
        // The field is static and shared by every test, so the finally block puts it back to null
        // even when an assertion fails.
        PdfCommandParser.mIDTFConverter = "";
        try (PDDocument doc = Loader.loadPDF(run())) {
            assertEquals(0, doc.getPage(0).getAnnotations().size());
        } finally {
            PdfCommandParser.mIDTFConverter = null;
        }
    }
}
