package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

/**
 * An image drawn into the box of an image slot.
 */
public class ItemImage extends Item
{
    private int[] mPixels;
    private int mImageWidth;
    private int mImageHeight;

    /**
     * @param imageKey name of the image file
     * @param pixels ARGB pixels
     */
    public ItemImage(String formatName, String itemName, String imageKey, int[] pixels,
            int imageWidth, int imageHeight) {
        super(formatName, itemName);
        this.mPixels = pixels;
        this.mImageWidth = imageWidth;
        this.mImageHeight = imageHeight;
    }

    @Override
    public boolean draw(Contents mContents)
    {
        if (!(mAttribute instanceof ItemImageAttribute)) return false;
        PathImage box = ((ItemImageAttribute) mAttribute).mBox;
        return new PathImage(mPixels, mImageWidth, mImageHeight, box.mX, box.mY, box.mWidth, box.mHeight,
                box.mAngle).draw(mContents);
    }
}
