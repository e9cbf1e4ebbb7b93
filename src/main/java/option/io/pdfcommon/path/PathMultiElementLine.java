package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

/**
 * An element of a PathMulti: a straight line to the point.
 */
public class PathMultiElementLine implements Path
{
    private float mX;
    private float mY;

    public PathMultiElementLine(float x, float y) {
        this.mX = x;
        this.mY = y;
    }

    @Override
    public boolean draw(Contents mContents)
    {
        mContents.linePath(mX, mY);
        return true;
    }

	@Override
	public void setPattern(String pattern) {
	}

	@Override
	public void setShading(String shading) {
	}
}
