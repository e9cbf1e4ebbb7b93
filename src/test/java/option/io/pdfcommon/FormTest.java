/*
 * Checks that a stored form layout is drawn onto a page and filled from item commands. The layout
 * is a format file of drawing commands with named text and image slots. Each test builds a fresh
 * base folder holding format/frm.fmt and one image, runs the command parser over one page with
 * compression off, and searches the page content for the expected operators. A form draws when
 * loadFormat read it in advance, or when the run allows format loading. Items that name an unknown
 * slot or another form draw nothing, while ordinary commands still draw.
 */
package option.io.pdfcommon;

import static option.io.pdfcommon.CommandRun.content;
import static option.io.pdfcommon.CommandRun.data;
import static option.io.pdfcommon.CommandRun.page;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import option.io.pdfcommon.command.PdfCommandParser;

public class FormTest
{
    /**
     * JUnit creates a new folder for each test and deletes it afterwards, so runs never see each
     * other's files.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * The font of every date and item line in the format. Its non-ASCII characters are why the
     * format file is written as MS932 bytes.
     */
    private static final String FONT = "\uff2d\uff33 \u660e\u671d";   // ＭＳ 明朝
    /**
     * The frame rect of the format, rect,10,287,200,200. It becomes x 10 and y 200 with width 200
     * - 10 = 190 and height 287 - 200 = 87, so the lower corner and the two differences are
     * written.
     */
    private static final String FRAME = "10.0000 200.0000 190.0000 87.0000 re";

    @Test
    public void aPreloadedFormDrawsWithItsItems() throws Exception {
        File base = form();
        // Loading in advance lets the form draw even though this run has format loading switched
        // off.
        PdfCommandParser.loadFormat(base);
        String content = run(base, false, "format,frm", "itemtext #Taro#frm*name", "itemtext #Tokyo#frm*addr",
                "itemimage,photo.png,frm,photo");

        assertTrue(content, content.contains(FRAME));
        Date today = new Date();
        assertTrue(content, content.contains(shown(new SimpleDateFormat("yyyy/MM/dd").format(today))));
        assertTrue(content, content.contains(shown(new SimpleDateFormat("yy.MM.dd").format(today))));
        // The ww.mm.dd date line is expected to print the current year less 2018 in place of the
        // year.
        int reiwa = Integer.parseInt(new SimpleDateFormat("yyyy").format(today)) - 2018;
        assertTrue(content, content.contains(shown(reiwa + new SimpleDateFormat(".MM.dd").format(today))));
        // The name slot sits at 20*255 in the format, so the item text is set at exactly that
        // point and not anywhere named in the item command.
        assertTrue(content, content.contains("1.0000 0.0000 0.0000 1.0000 20.0000 255.0000 Tm\n" + shown("Taro")));
        assertTrue(content, content.contains("1.0000 0.0000 0.0000 1.0000 20.0000 235.0000 Tm\n" + shown("Tokyo")));
        // The photo slot spans 120..180 by 230..260. The image is therefore scaled to 60 by 30 and
        // moved to its lower corner (120,230).
        assertTrue(content, content.contains("60.0000 0.0000 0.0000 30.0000 120.0000 230.0000 cm\n/Im"));
    }

    @Test
    public void anUnloadedFormDrawsOnlyWhenLoadingIsAllowed() throws Exception {
        File base = form();
        // With no preload and loading off, the form and its item are dropped, yet the plain line
        // command after them is still drawn.
        String content = run(base, false, "format,frm", "itemtext #Taro#frm*name", "line,10,10,50,10,0,0,0,1,0,0");
        assertFalse(content, content.contains(FRAME));
        assertFalse(content, content.contains(shown("Taro")));
        assertTrue(content, content.contains("50.0000 10.0000 l"));

        // The same commands with loading allowed read frm.fmt from the base and draw both the
        // frame and the item.
        content = run(base, true, "format,frm", "itemtext #Taro#frm*name");
        assertTrue(content, content.contains(FRAME));
        assertTrue(content, content.contains(shown("Taro")));
    }

    @Test
    public void anItemWithoutItsSlotDrawsNothing() throws Exception {
        File base = form();
        // Slot nosuch does not exist in frm, and other*name names a form never selected, so none
        // of the three items may draw.
        String content = run(base, true, "format,frm", "itemtext #Nowhere#frm*nosuch",
                "itemimage,photo.png,frm,nosuch", "itemtext #Other#other*name", "line,10,10,50,10,0,0,0,1,0,0");

        assertTrue(content, content.contains(FRAME));
        assertFalse(content, content.contains(shown("Nowhere")));
        assertFalse(content, content.contains(shown("Other")));
        // No " Do" operator means no image was painted at all.
        assertFalse(content, content.contains(" Do"));
        assertTrue(content, content.contains("50.0000 10.0000 l"));
    }

    /** @return the show operator of an ASCII text */
    private static String shown(String text) {
        // BigInteger with sign 1 reads the bytes as one unsigned number, so "Ab" (0x41 0x62) gives
        // "<4162> Tj". Printable ASCII bytes are all above 0x0f, so each byte prints as two hex
        // digits.
        return String.format("<%x> Tj", new BigInteger(1, text.getBytes()));
    }

    /** @return a fresh absolute base holding format/frm.fmt and format/images/photo.png */
    private File form() throws Exception {
        File base = dir.newFolder().getAbsoluteFile();
        File images = new File(base, "format/images");
        images.mkdirs();
        // Only the image's placement is checked, never its pixels, so a blank 40 by 20 picture is
        // enough.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", new File(images, "photo.png"));
        String fmt = "pagesize A4 0 72\n"
                + "rect,10,287,200,200,0,0,0,0,0.5,0,0\n"
                + "date #yyyy/mm/dd#150*275*" + FONT + "*5*0*0*0\n"
                + "date #yy.mm.dd#150*265*" + FONT + "*5*0*0*0\n"
                + "date #ww.mm.dd#150*255*" + FONT + "*5*0*0*0\n"
                + "itemtext #name#20*255*" + FONT + "*8*255*0*0\n"
                + "itemtext #addr#20*235*" + FONT + "*5*0*0*255\n"
                + "itemimage,photo,120,260,180,230\n";
        // The format text holds the non-ASCII font name, so it is stored as MS932 bytes.
        Files.write(new File(base, "format/frm.fmt").toPath(), fmt.getBytes("MS932"));
        return base;
    }

    private String run(File base, boolean allowLoad, String... commands) throws Exception {
        // The base path is passed twice. The name returned by createPdf is resolved against the
        // base below.
        PdfCommandParser parser = new PdfCommandParser(data(page(commands)), base.getPath(), base.getPath());
        // Compression off keeps the content stream as plain operators that the assertions can
        // search.
        parser.setCompressMode(false);
        // This switch decides whether format,frm may read frm.fmt from disk.
        parser.setAllowFormatLoad(allowLoad);
        return content(new File(base, parser.createPdf()));
    }
}
