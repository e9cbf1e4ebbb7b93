/*
 * Holds a rectangle's corner position, size, line style, color and fill flag, and writes them
 * unchanged to a Contents through writeRectangle on each draw call, always returning true.
 */
package option.io.pdfcommon.path;

import java.awt.Color;

import option.io.pdfcommon.document.Contents;

public class PathRectangle implements Path
{
    private float mX;
    private float mY;
    private float mWidth;
    private float mHeight;
    private LineStyle mLineStyle;
    private Color mColor;
    private boolean mFill;

    public PathRectangle(float x, float y, float width, float height, LineStyle lineStyle, Color color, boolean fill) {
        this.mX = x;
        this.mY = y;
        this.mWidth = width;
        this.mHeight = height;
        this.mColor = color;
        this.mLineStyle = lineStyle;
        this.mFill = fill;
    }

    @Override
    public boolean draw(Contents mContents)
    {
        mContents.writeRectangle(mX, mY, mWidth, mHeight, mLineStyle, mColor, mFill);

        return true;
    }

	/**
	 * Pattern and shading names are discarded, so draw output depends only on the constructor
	 * arguments.
	 */
	@Override
	public void setPattern(String pattern) {
	}

	@Override
	public void setShading(String shading) {
	}
}
