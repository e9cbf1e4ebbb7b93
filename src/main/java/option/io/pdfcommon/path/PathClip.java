/*
 * Either sets a rectangular clip for what is drawn after it or, when built with no arguments,
 * releases the current clip; which one is fixed at construction.
 */
package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

public class PathClip implements Path
{
    private float mX;
    private float mY;
    private float mWidth;
    private float mHeight;
    private boolean mRelease;

    /**
     * clips what follows to the box
     */
    public PathClip(float x, float y, float width, float height) {
        this.mX = x;
        this.mY = y;
        this.mWidth = width;
        this.mHeight = height;
    }

    /**
     * releases the clip
     */
    public PathClip() {
        this.mRelease = true;
    }

    @Override
    public boolean draw(Contents mContents)
    {
        // In release mode the box fields stay 0 and are not used.
        if (mRelease)
            mContents.releaseClip();
        else
            mContents.setClip(mX, mY, mWidth, mHeight);
        return true;
    }

	@Override
	public void setPattern(String pattern) {
	}

	@Override
	public void setShading(String shading) {
	}
}
