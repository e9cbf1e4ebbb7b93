package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

public class PathImage implements Path
{
    protected int[] mPixels;
    protected float mImageWidth;
    protected float mImageHeight;
    protected float mX;
    protected float mY;
    protected float mWidth;
    protected float mHeight;
    protected float mAngle;

    /**
     * @param pixels ARGB pixels, null for a slot of a format
     * @param imageWidth width of the image in pixels
     * @param imageHeight height of the image in pixels
     * @param x x of the box
     * @param y y of the box
     * @param width width of the box
     * @param height height of the box
     * @param angle rotation
     */
    public PathImage(int[] pixels, float imageWidth, float imageHeight, float x, float y,
            float width, float height, float angle) {
        this.mPixels = pixels;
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
        if (mPixels == null) return false;
        mContents.writeImage(mPixels, (int) mImageWidth, (int) mImageHeight, mX, mY, mWidth, mHeight, mAngle);
        return true;
    }

	@Override
	public void setPattern(String pattern) {
	}

	@Override
	public void setShading(String shading) {
	}
}
