/*
 * Checks text commands: Japanese and Latin text set in a Japanese CID font, centring, spacing or
 * scaling to a maximum width, and how one-byte characters are measured. Text is read back through
 * PDFTextStripper and the embedded font dictionaries, and the content is searched for Tm, Tc and
 * Tz values. The same lines given as UTF-8 data, with an ENCODING entry of UTF-8, must produce the
 * same content as the default MS932 data.
 */
package option.io.pdfcommon;

import static option.io.pdfcommon.CommandRun.content;
import static option.io.pdfcommon.CommandRun.createPdf;
import static option.io.pdfcommon.CommandRun.data;
import static option.io.pdfcommon.CommandRun.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDCIDFontType2;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextTest
{
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void japaneseAndLatinTextReadsBack() throws Exception {
        // The lines vary the fields after the colour. The last two are expected not to show:
        // Twelve ends at the width without spaceX or scaleX, and Six stops after two colour
        // values.
        String[] lines = {
            "text #あいうえお#20*280*MS Gothic*10*0*0*0",
            "text #ABC123#100*260*MS Gothic*10*0*0*255*1",
            "text #Stroked#20*240*MS Gothic*10*255*0*0*0*1",
            "text #Skewed#20*220*MS Gothic*10*0*0*0*0*0*20",
            "text #Rotated#100*180*MS Gothic*10*0*0*0*1*0*0*30",
            "text #Spaced#20*140*MS Gothic*10*0*0*0*0*0*0*0*150*spaceX",
            "text #Scaled#20*120*MS Gothic*10*0*0*0*0*0*0*0*150*scaleX*0",
            "text #Twelve#20*100*MS Gothic*10*0*0*0*0*0*0*0*150",
            "text #Six#20*80*MS Gothic*10*0*0" };
        File pdf = createPdf(dir.getRoot(), data(page(lines)));

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            // Whitespace is removed, so positions and line breaks from the text stripper do not
            // matter.
            String text = new PDFTextStripper().getText(doc).replaceAll("\\s", "");
            for (String shown : new String[] {"あいうえお", "ABC123", "Stroked", "Skewed", "Rotated", "Spaced", "Scaled"}) {
                assertTrue(text, text.contains(shown));
            }
            assertFalse(text, text.contains("Twelve") || text.contains("Six"));

            // JF0 must be a Type0 font with the 90ms-RKSJ-H encoding and a Japan1 CIDFontType2
            // descendant that carries a font descriptor.
            PDType0Font font = (PDType0Font) doc.getPage(0).getResources().getFont(COSName.getPDFName("JF0"));
            assertEquals("90ms-RKSJ-H", font.getCOSObject().getNameAsString(COSName.ENCODING));
            PDCIDFontType2 cid = (PDCIDFontType2) font.getDescendantFont();
            assertEquals("Japan1", cid.getCIDSystemInfo().getOrdering());
            assertTrue(cid.getFontDescriptor() != null);
        }

        // page returns MS932 bytes. Decoding them and encoding again as UTF-8 gives the same lines
        // in UTF-8, and the ENCODING entry tells the parser so.
        Map<String, byte[]> utf8 = data(new String(page(lines), "MS932").getBytes("UTF-8"));
        utf8.put("ENCODING", "UTF-8".getBytes());
        // A new folder keeps the second run's file apart from the first, so both contents can be
        // compared.
        String again = content(createPdf(dir.newFolder(), utf8));
        assertEquals(content(pdf), again);
    }

    @Test
    public void oneByteCharactersAreNarrowInCentringFittingAndTheFont() throws Exception {
        File pdf = createPdf(dir.getRoot(), data(page("text #A\tB#20*100*MS Gothic*10*0*0*0",
                "text #あA~#100*200*MS Gothic*10*0*0*0*1",
                "text #ABC#20*160*MS Gothic*10*0*0*0*0*0*0*0*40*spaceX",
                "line,0,0,10,10,0,0,0,1,0,0",
                "text #ABC#100*140*MS Gothic*10*0*0*0*1*0*0*0*40*scaleX")));

        String content = content(pdf);
        assertTrue(content, content.contains("<410942> Tj"));             // a byte below 16 in two digits
        assertTrue(content, content.contains(" 89.0000 196.6667 Tm"));   // 100 - (10 + 6 + 6) / 2
        assertTrue(content, content.contains("11.0000 Tc"));             // (40 - 18) / 2
        String last = content.substring(content.lastIndexOf("BT"));
        // scaleX stretches instead of spacing: 40 / 18 = 2.2222 gives 222.2222 Tz, with character
        // spacing reset to 0.
        assertTrue(last, last.contains("0.0000 Tc") && last.contains("222.2222 Tz"));
        assertTrue(last, last.contains(" 80.0000 136.6667 Tm"));          // centred on maxWidth
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDType0Font font = (PDType0Font) doc.getPage(0).getResources().getFont(COSName.getPDFName("JF0"));
            // A two-byte code measures 1000 and one-byte characters 600. At size 10 these give the
            // 10 and 6 used in the centring and fitting sums above.
            assertEquals(1000, font.getWidth(0x82a0), 0);
            assertEquals(600, font.getWidth('A'), 0);
            assertEquals(600, font.getWidth('~'), 0);
        }
    }
}
