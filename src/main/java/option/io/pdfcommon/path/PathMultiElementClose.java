package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

/**
 * An element of a PathMulti: closes the current subpath.
 */
public class PathMultiElementClose implements Path
{
    @Override
    public boolean draw(Contents mContents)
    {
        mContents.closePath();
        return true;
    }

	@Override
	public void setPattern(String pattern) {
	}

	@Override
	public void setShading(String shading) {
	}
}
