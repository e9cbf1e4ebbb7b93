package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

public class PathImageJpeg implements Path
{
    private byte[] mJpeg;
    private float mImageWidth;
    private float mImageHeight;
    private float mX;
    private float mY;
    private float mWidth;
    private float mHeight;
    private float mAngle;

    /**
     * @param jpeg bytes of the JPEG file
     * @param imageWidth width of the image in pixels
     * @param imageHeight height of the image in pixels
     */
    public PathImageJpeg(byte[] jpeg, float imageWidth, float imageHeight, float x, float y,
            float width, float height, float angle) {
        this.mJpeg = jpeg;
        this.mImageWidth = imageWidth;
        this.mImageHeight = imageHeight;
        this.mX = x;
        this.mY = y;
        this.mWidth = width;
        this.mHeight = height;
        this.mAngle = angle;
    }

    @Override
    public boolean draw(Contents mContents)
    {
        mContents.writeJpegImage(mJpeg, (int) mImageWidth, (int) mImageHeight, mX, mY, mWidth, mHeight, mAngle);
        return true;
    }

	@Override
	public void setPattern(String pattern) {
	}

	@Override
	public void setShading(String shading) {
	}
}
