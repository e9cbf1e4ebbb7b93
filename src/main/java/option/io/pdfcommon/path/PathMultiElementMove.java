package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

/**
 * An element of a PathMulti: starts a subpath at the point.
 */
public class PathMultiElementMove implements Path
{
    private float mX;
    private float mY;

    public PathMultiElementMove(float x, float y) {
        this.mX = x;
        this.mY = y;
    }

    @Override
    public boolean draw(Contents mContents)
    {
        mContents.beginPath(mX, mY);
        return true;
    }

	@Override
	public void setPattern(String pattern) {
	}

	@Override
	public void setShading(String shading) {
	}
}
