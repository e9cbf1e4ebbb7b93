/*
 * Tests TrueType embedding through FontFactory and PdfCommandParser. Each case points FontFactory
 * at a font folder and a list of name, file and face entries, runs a one-page text command, and
 * inspects the PDF with PDFBox. Cases cover subset embedding as a Type 0 font with Identity
 * mapping, characters the font lacks, fonts with some tables hidden, faces of a collection,
 * fallback to the base font, and a Type 3 font built from CharProcs. FontFactory's list is set
 * through static calls, so it is cleared after each test.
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
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.font.PDCIDFontType2;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import option.io.pdfcommon.font.CharProc;
import option.io.pdfcommon.font.FontFactory;
import option.io.pdfcommon.font.TrueTypeFile;
import option.io.pdfcommon.font.TrueTypeFontFileReader;
import option.io.pdfcommon.font.Type3PdfFont;
import option.io.pdfcommon.path.PdfDrawer;
import option.io.pdfcommon.util.PdfRect;

public class EmbeddedFontTest
{
    private static final File DEJAVU = new File("/usr/share/fonts/truetype/dejavu");

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void noFonts() {
        FontFactory.setUseFonts(new String[0][]);
    }

    private static String text(String text, float y, String font) {
        // The text sits between # signs, and the fields are joined by *; only y and the font name
        // vary between calls, and the rest is 20, 10, eight zeros, spaceX and 1.
        return "text #" + text + "#20*" + y + "*" + font + "*10*0*0*0*0*0*0*0*0*spaceX*1";
    }

    /** @return the PDF of the text in the font that directory/file.ttf holds, listed as name */
    private File embedded(File directory, String name, String file, String text) {
        FontFactory.setFontDirectory(directory.getPath());
        FontFactory.addExtension("ttf");
        // Each entry is name, file base name and face index; the extension added above completes
        // the file name.
        FontFactory.setUseFonts(new String[][] {{name, file, "0"}});
        return createPdf(dir.getRoot(), data(page(text(text, 200, name))));
    }

    private static PDType0Font firstFont(PDDocument doc) throws Exception {
        PDResources res = doc.getPage(0).getResources();
        return (PDType0Font) res.getFont(res.getFontNames().iterator().next());
    }

    @Test
    public void dejaVuSansIsEmbeddedAsASubset() throws Exception {
        File pdf = embedded(DEJAVU, "DejaVu Sans", "DejaVuSans", "Hello");

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertEquals("Hello", new PDFTextStripper().getText(doc).trim());
            PDType0Font font = firstFont(doc);
            assertEquals("Identity-H", font.getCOSObject().getNameAsString(COSName.ENCODING));
            PDCIDFontType2 cid = (PDCIDFontType2) font.getDescendantFont();
            assertEquals("Identity", cid.getCOSObject().getNameAsString(COSName.CID_TO_GID_MAP));
            PDStream file = cid.getFontDescriptor().getFontFile2();
            byte[] subset = file.toByteArray();
            // Length1 must equal the unpacked size of the subset, as a FontFile2 stream requires.
            assertEquals(subset.length, file.getCOSObject().getInt(COSName.LENGTH1));
            // A subset holding only the letters of Hello must come to under a quarter of the full
            // file.
            assertTrue(subset.length < new File(DEJAVU, "DejaVuSans.ttf").length() / 4);
            // Under Identity mapping the CID is the glyph index, so getPath reads the subset's
            // outline; a glyph the subset left out comes back empty.
            assertFalse(font.getPath(43).getBounds2D().isEmpty());   // H
            assertTrue(font.getPath(61).getBounds2D().isEmpty());    // Z, not used
        }
    }

    @Test
    public void charactersTheFontLacksTakeItsNotdef() throws Exception {
        // Two kana sit between A and Z, and the glyphs on either side must still be embedded with
        // outlines.
        File pdf = embedded(DEJAVU, "DejaVu Sans", "DejaVuSans", "A\u3042\u3044Z");   // AあいZ

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDType0Font font = firstFont(doc);
            assertFalse(font.getPath(36).getBounds2D().isEmpty());   // A
            assertFalse(font.getPath(61).getBounds2D().isEmpty());   // Z, after the two on .notdef
        }
    }

    @Test
    public void aFontWithoutSomeTablesIsEmbeddedWithItsItalicAngle() throws Exception {
        ByteBuffer font = ByteBuffer.wrap(Files.readAllBytes(new File(DEJAVU, "DejaVuSans-Oblique.ttf").toPath()));
        // The table directory starts at byte 12 with 16-byte records, and their count is the
        // uint16 at byte 4.
        for (int record = 12; record < 12 + 16 * font.getShort(4); record += 16) {
            String tag = new String(font.array(), record, 4, "ISO-8859-1");
            if (tag.equals("fpgm") || tag.equals("OS/2")) {
                // Overwriting the first tag byte hides fpgm and OS/2 from any lookup by tag.
                font.put(record, (byte) 'x');                           // the table is gone
            } else if (tag.equals("post")) {
                // The record's offset field is at +8, and the italic angle is the 16.16 Fixed at
                // byte 4 of post: 0xfff4 is -12 and 0x8000 adds 0.5.
                font.putInt(font.getInt(record + 8) + 4, 0xfff48000);   // italic angle -11.5
            }
        }
        Files.write(dir.newFile("oblique.ttf").toPath(), font.array());
        File pdf = embedded(dir.getRoot(), "Oblique", "oblique", "Hello");

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertEquals("Hello", new PDFTextStripper().getText(doc).trim());
            // The descriptor is expected to hold -11 with zero tolerance, not -11.5, so the
            // written angle drops the fraction.
            assertEquals(-11, firstFont(doc).getDescendantFont().getFontDescriptor().getItalicAngle(), 0);
        }
    }

    @Test
    public void aCollectionGivesTheFaceOfTheFamilyName() throws Exception {
        // collection lays the faces out in argument order, so Sans is face 0 and Serif face 1,
        // which matches the third field of each entry below.
        byte[] ttc = collection(Files.readAllBytes(new File(DEJAVU, "DejaVuSans.ttf").toPath()),
                Files.readAllBytes(new File(DEJAVU, "DejaVuSerif.ttf").toPath()));
        Files.write(dir.newFile("pair.ttc").toPath(), ttc);
        FontFactory.setFontDirectory(dir.getRoot().getPath());
        FontFactory.addExtension("ttc");
        FontFactory.setUseFonts(new String[][] {{"DejaVu Serif", "pair", "1"}, {"DejaVu Sans", "pair", "0"}});
        File pdf = createPdf(dir.getRoot(), data(page(text("Serif", 200, "DejaVu Serif"), text("Sans", 180, "DejaVu Sans"))));

        Set<String> names = new HashSet<String>();
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDResources res = doc.getPage(0).getResources();
            for (COSName name : res.getFontNames()) {
                names.add(res.getFont(name).getName());
            }
        }
        // Getting both names, each with its TTF+ prefix, shows that each entry took its own face
        // from the one file.
        assertEquals(new HashSet<String>(Arrays.asList("TTF+DejaVuSerif", "TTF+DejaVuSans")), names);
    }

    @Test
    public void aCollectionReadFromItsStartGivesItsFirstFace() throws Exception {
        // Serif is the first face here, and the file is read through TrueTypeFile without
        // FontFactory, so no face index is given and face 0 is expected.
        File ttc = dir.newFile("HGRPP1.TTC");
        Files.write(ttc.toPath(), collection(Files.readAllBytes(new File(DEJAVU, "DejaVuSerif.ttf").toPath()),
                Files.readAllBytes(new File(DEJAVU, "DejaVuSans.ttf").toPath())));
        TrueTypeFile ttfile = new TrueTypeFile();
        try (TrueTypeFontFileReader fr = new TrueTypeFontFileReader(ttc.getPath(), "r")) {
            ttfile.fr = fr;
            ttfile.LoadFontData();
            ttfile.resetUsedChars("日");
        }
        assertEquals("DejaVu Serif", ttfile.getFamilyName());
    }

    @Test
    public void anUnlistedNameOrAMissingFileFallsBackToTheBaseFont() throws Exception {
        FontFactory.setFontDirectory(DEJAVU.getPath());
        FontFactory.addExtension("ttf");
        FontFactory.setUseFonts(new String[][] {{"Gone", "NoSuchFile", "0"}});
        File pdf = createPdf(dir.getRoot(), data(page(text("Gone", 200, "Gone"), text("Nobody", 180, "Nobody"))));

        String content = content(pdf);
        // Both texts must come out as hex strings of their bytes, and each font on the page must
        // use the 90ms-RKSJ-H encoding, so neither name reached an embedded font.
        assertTrue(content, content.contains("<476f6e65> Tj") && content.contains("<4e6f626f6479> Tj"));
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            for (COSName name : doc.getPage(0).getResources().getFontNames()) {
                assertEquals("90ms-RKSJ-H", doc.getPage(0).getResources().getFont(name)
                        .getCOSObject().getNameAsString(COSName.ENCODING));
            }
        }
    }

    @Test
    public void aType3FontCarriesItsCharProcs() throws Exception {
        PdfDrawer drawer = new PdfDrawer();
        File pdf = new File(dir.getRoot(), "t3.pdf");
        drawer.openFile(pdf.getPath());
        drawer.addPage();
        // The second Type 3 font, which holds é, is never added to the body; the loop below keeps
        // the last Type 3 font it finds, and the asserts expect the one with a and c.
        Type3PdfFont font = new Type3PdfFont(drawer.getDocument());
        font.setCharProc(glyph(drawer, "tri"), 'a');
        font.setCharProc(glyph(drawer, "box"), 'c');
        new Type3PdfFont(drawer.getDocument()).setCharProc(glyph(drawer, "e"), '\u00e9');   // é, not ASCII
        drawer.getBody().add(font);
        drawer.closeFile();
        assertTrue(drawer.writeToFile());

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            COSDictionary t3 = null;
            for (COSObject o : doc.getDocument().getObjectsByType(COSName.FONT)) {
                if (COSName.TYPE3.equals(((COSDictionary) o.getObject()).getCOSName(COSName.SUBTYPE))) {
                    t3 = (COSDictionary) o.getObject();
                }
            }
            // FirstChar to LastChar spans codes 97 to 99, so Widths holds three entries.
            assertEquals(97, t3.getInt(COSName.FIRST_CHAR));
            assertEquals(99, t3.getInt(COSName.LAST_CHAR));
            COSArray widths = (COSArray) t3.getDictionaryObject(COSName.WIDTHS);
            assertEquals(3, widths.size());
            assertEquals(0, widths.getInt(1));                     // b has no glyph
            COSArray differences = (COSArray) t3.getCOSDictionary(COSName.ENCODING).getDictionaryObject(COSName.DIFFERENCES);
            // Differences lists each code before its glyph name: 97, tri, 99, box.
            assertEquals(Arrays.asList(97, 99), Arrays.asList(differences.getInt(0), differences.getInt(2)));
            assertEquals("box", differences.getName(3));
            COSDictionary procs = t3.getCOSDictionary(COSName.CHAR_PROCS);
            // The glyph stream must contain d1, the Type 3 operator that sets the width and
            // bounding box.
            assertTrue(procs.getCOSStream(COSName.getPDFName("tri")).toTextString().contains(" d1"));
        }
    }

    private static CharProc glyph(PdfDrawer drawer, String name) {
        // Each glyph is a filled triangle in a 1000-unit box: move to the origin, draw two lines,
        // close and fill.
        CharProc proc = new CharProc(drawer.getBody(), new PdfRect(0, 0, 1000, 1000), name);
        proc.beginPath(0, 0);
        proc.linePath(1000, 0);
        proc.linePath(500, 1000);
        proc.closePath();
        proc.fillPath();
        return proc;
    }

    /** a TrueType collection of the faces: 'ttcf' header, face offsets, each face's directory pointing at its tables */
    private static byte[] collection(byte[]... faces) {
        // The header takes 12 bytes plus 4 per face, and table data begins after every face's
        // directory; e.g. two faces of 20 tables start data at 20 + 2 × (12 + 320) = 684. Each
        // table adds 4 bytes to size, which bounds its padding.
        int size = 12 + 4 * faces.length, data = size;
        for (byte[] face : faces) {
            size += face.length + 4 * ByteBuffer.wrap(face).getShort(4);
            data += 12 + 16 * ByteBuffer.wrap(face).getShort(4);
        }
        ByteBuffer out = ByteBuffer.allocate(size).putInt(0x74746366).putInt(0x00010000).putInt(faces.length);
        for (int i = 0, dir = 12 + 4 * faces.length; i < faces.length; i++) {
            ByteBuffer in = ByteBuffer.wrap(faces[i]);
            int tables = in.getShort(4);
            // Slot i of the offset list points at where face i's directory is written.
            out.putInt(12 + 4 * i, dir);
            out.position(dir);
            // The 12-byte offset table, which holds the table count, is copied unchanged.
            out.put(faces[i], 0, 12);
            for (int t = 0; t < tables; t++) {
                int record = 12 + 16 * t, length = in.getInt(record + 12);
                out.position(dir + record);
                // Each record keeps its tag and checksum but gets the table's new offset in the
                // shared data area; its length is unchanged.
                out.put(faces[i], record, 8).putInt(data).putInt(length);
                out.position(data);
                out.put(faces[i], in.getInt(record + 8), length);
                // The next table's start is rounded up to a multiple of 4, e.g. a length of 13
                // advances data by 16.
                data += (length + 3) & ~3;
            }
            dir += 12 + 16 * tables;
        }
        // The buffer was sized for the most padding possible, so it is cut at the real end, data.
        return Arrays.copyOf(out.array(), data);
    }
}
