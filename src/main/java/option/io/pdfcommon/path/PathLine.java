/*
 * Draws one straight segment between two points by handing the points, its line style and its
 * colour to the contents writer; it always reports that it drew.
 */
package option.io.pdfcommon.path;

import java.awt.Color;

import option.io.pdfcommon.document.Contents;

public class PathLine implements Path
{
    private float mX1;
    private float mY1;
    private float mX2;
    private float mY2;
    private LineStyle mLineStyle;
    private Color mColor;

    /**
     * Style and colour are kept as given and passed through on each draw.
     */
    public PathLine(float x1, float y1, float x2, float y2, LineStyle lineStyle, Color color) {
        this.mX1 = x1;
        this.mY1 = y1;
        this.mX2 = x2;
        this.mY2 = y2;
        this.mLineStyle = lineStyle;
        this.mColor = color;
    }

    @Override
    public boolean draw(Contents mContents)
    {
        mContents.writeLine(mX1, mY1, mX2, mY2, mLineStyle, mColor);
        return true;
    }

	@Override
	public void setPattern(String pattern) {
	}

	@Override
	public void setShading(String shading) {
	}
}
