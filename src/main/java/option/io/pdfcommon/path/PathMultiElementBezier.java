package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

/**
 * An element of a PathMulti: a cubic Bezier curve through two control points to the end point.
 */
public class PathMultiElementBezier implements Path
{
    private float mX1;
    private float mY1;
    private float mX2;
    private float mY2;
    private float mX3;
    private float mY3;

    public PathMultiElementBezier(float x1, float y1, float x2, float y2, float x3, float y3) {
        this.mX1 = x1;
        this.mY1 = y1;
        this.mX2 = x2;
        this.mY2 = y2;
        this.mX3 = x3;
        this.mY3 = y3;
    }

    @Override
    public boolean draw(Contents mContents)
    {
        mContents.cubicBezierPath(mX1, mY1, mX2, mY2, mX3, mY3);
        return true;
    }

	@Override
	public void setPattern(String pattern) {
	}

	@Override
	public void setShading(String shading) {
	}
}
