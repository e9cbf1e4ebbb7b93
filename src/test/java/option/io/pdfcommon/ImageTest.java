/*
 * Checks how image and jpeg commands place pictures on a page and which image objects end up in
 * the PDF. A picture comes either from a file under format/images in the run's base folder, or
 * from the command data under "im" plus the command's name, as the m and mj cases show. Each test
 * checks the placement matrix in the page content, then reloads the file with PDFBox to compare
 * pixel colours, sizes or raw JPEG bytes. When both corners of a box are the same point, the size
 * comes from the pixel count at 72 dpi.
 */
package option.io.pdfcommon;

import static option.io.pdfcommon.CommandRun.content;
import static option.io.pdfcommon.CommandRun.createPdf;
import static option.io.pdfcommon.CommandRun.data;
import static option.io.pdfcommon.CommandRun.page;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageTest
{
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Plain 24-bit RGB values. Pixels read back are masked with 0xffffff before comparing, which
     * drops the alpha byte.
     */
    private static final int RED = 0xff0000, BLUE = 0x0000ff, GREEN = 0x00ff00;

    @Test
    public void imageFileAtItsOwnSizeAnd72Dpi() throws Exception {
        ImageIO.write(picture(80, 40), "png", imageFile("p.png"));
        File pdf = createPdf(dir.getRoot(), data(page("image,p.png,0,0,80,250,80,250,0")));

        String content = content(pdf);
        // Here x2 = x1 and y2 = y1, so the size comes from the pixels: 80 / 2.8346 = 28.2227 and
        // 40 / 2.8346 = 14.1113 page units. The top stays at 250, so the lower edge is 250 -
        // 14.1113 = 235.8887.
        assertTrue(content, content.contains("28.2227 0.0000 0.0000 14.1113 80.0000 235.8887 cm\n/Im"));
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            BufferedImage back = images(doc).get(0).getImage();
            assertEquals(80, back.getWidth());
            assertEquals(40, back.getHeight());
            assertEquals(GREEN, back.getRGB(0, 0) & 0xffffff);     // the top the right way up
            // In an 80 by 40 picture rows 0..9 are green. Row 39 therefore shows red in the left
            // half and blue in the right.
            assertEquals(RED, back.getRGB(0, 39) & 0xffffff);
            assertEquals(BLUE, back.getRGB(79, 39) & 0xffffff);
        }
    }

    @Test
    public void mapPixelsAreArgb() throws Exception {
        Map<String, byte[]> data = data(page("image,m,2,1,20,200,60,180,0"));
        // Two pixels of four bytes each, alpha first: an opaque red and an opaque blue. This
        // matches the 2 by 1 size given in the command.
        data.put("imm", new byte[] { -1, -1, 0, 0, -1, 0, 0, -1 });
        File pdf = createPdf(dir.getRoot(), data);

        // The box 20,200 to 60,180 gives width 40, height 20 and lower corner (20,180).
        assertTrue(content(pdf).contains("40.0000 0.0000 0.0000 20.0000 20.0000 180.0000 cm"));
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            BufferedImage back = images(doc).get(0).getImage();
            assertEquals(RED, back.getRGB(0, 0) & 0xffffff);
            assertEquals(BLUE, back.getRGB(1, 0) & 0xffffff);
        }
    }

    @Test
    public void jpegKeepsItsDctDataAndSofSize() throws Exception {
        File file = imageFile("j.jpg");
        ImageIO.write(picture(120, 60), "jpg", file);
        ByteArrayOutputStream mapped = new ByteArrayOutputStream();
        // The second picture is never written to a file; it reaches the parser only as data under
        // immj.
        ImageIO.write(picture(30, 90), "jpg", mapped);
        Map<String, byte[]> data = data(page("jpeg,j.jpg,0,0,20,150,80,120,0", "jpeg,mj,0,0,100,150,130,60,0",
                "jpeg,j.jpg,0,0,20,250,20,250,0"));
        data.put("immj", mapped.toByteArray());
        File pdf = createPdf(dir.getRoot(), data);

        String content = content(pdf);
        // The 120 by 60 file is squeezed into the box 20..80 by 120..150. The mapped 30 by 90
        // picture fills 100..130 by 60..150.
        assertTrue(content, content.contains("60.0000 0.0000 0.0000 30.0000 20.0000 120.0000 cm"));
        assertTrue(content, content.contains("30.0000 0.0000 0.0000 90.0000 100.0000 60.0000 cm"));
        // x2 = x1: the box from the SOF size at 72 dpi
        assertTrue(content, content.contains("42.3340 0.0000 0.0000 21.1670 20.0000 228.8330 cm"));
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            List<PDImageXObject> images = images(doc);
            // The same file used twice still yields three image objects, one per command.
            assertEquals(3, images.size());
            for (PDImageXObject image : images) {
                // Only the file picture is 120 wide, so the width tells which source an image came
                // from.
                boolean fromFile = image.getWidth() == 120;
                assertEquals(fromFile ? 60 : 90, image.getHeight());
                // The JPEG bytes are embedded unchanged under DCTDecode, so the raw stream must
                // equal the source bytes exactly.
                assertEquals(COSName.DCT_DECODE, image.getCOSObject().getFilters());
                assertArrayEquals(fromFile ? Files.readAllBytes(file.toPath()) : mapped.toByteArray(),
                        IOUtils.toByteArray(image.getCOSObject().createRawInputStream()));
            }
        }
    }

    @Test
    public void aMissingImageFileSkipsOnlyItsCommand() throws Exception {
        // up.png goes into format, one level above images, so ../up.png names a file that really
        // exists.
        ImageIO.write(picture(8, 4), "png", imageFile("../up.png"));
        File pdf = createPdf(dir.getRoot(), data(page("image,nope.png,0,0,20,60,60,40,0", "image,../up.png,0,0,20,60,60,40,0",
                "jpeg,nope.jpg,0,0,100,60,160,40,0", "rect,20,150,60,120,0,128,0,1,0.3,0,0")));

        String content = content(pdf);
        // The rect after the three image commands is still drawn, 20,150 to 60,120 as 20 120 40
        // 30, so each failing image drops only itself.
        assertTrue(content, content.contains("20.0000 120.0000 40.0000 30.0000 re"));
        // Neither the missing files nor the name leading out of format/images paints anything.
        assertFalse(content, content.contains(" Do"));
    }

    /** red left half, blue right half, green top quarter */
    private static BufferedImage picture(int w, int h) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, w / 2, h);
        g.setColor(Color.BLUE);
        // w - w / 2 covers odd widths, so the blue half always reaches the last column.
        g.fillRect(w / 2, 0, w - w / 2, h);
        g.setColor(Color.GREEN);
        // Green is drawn last, so it overwrites the top h / 4 rows of both halves.
        g.fillRect(0, 0, w, h / 4);
        g.dispose();
        return image;
    }

    private File imageFile(String name) {
        // createPdf is called with dir.getRoot() too, so image commands find the files written
        // here by name.
        File images = new File(dir.getRoot(), "format/images");
        images.mkdirs();
        return new File(images, name);
    }

    private static List<PDImageXObject> images(PDDocument doc) throws Exception {
        List<PDImageXObject> images = new ArrayList<PDImageXObject>();
        PDResources resources = doc.getPage(0).getResources();
        // Every XObject on the first page is cast to an image, in the order of getXObjectNames.
        // Any non-image XObject there would throw ClassCastException.
        for (COSName name : resources.getXObjectNames()) {
            images.add((PDImageXObject) resources.getXObject(name));
        }
        return images;
    }
}
