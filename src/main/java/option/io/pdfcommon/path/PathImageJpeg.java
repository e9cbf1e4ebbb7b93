package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

/**
 * A JPEG drawn in its box, kept as DCT data.
 */
public class PathImageJpeg extends PathImage
{
    private byte[] mJpeg;

    /**
     * @param jpeg bytes of the JPEG file
     * @param imageWidth width of the image in pixels
     * @param imageHeight height of the image in pixels
     */
    public PathImageJpeg(byte[] jpeg, float imageWidth, float imageHeight, float x, float y,
            float width, float height, float angle) {
        super(null, imageWidth, imageHeight, x, y, width, height, angle);
        this.mJpeg = jpeg;
    }

    @Override
    public boolean draw(Contents mContents)
    {
        mContents.writeJpegImage(mJpeg, (int) mImageWidth, (int) mImageHeight, mX, mY, mWidth, mHeight, mAngle);
        return true;
    }
}
