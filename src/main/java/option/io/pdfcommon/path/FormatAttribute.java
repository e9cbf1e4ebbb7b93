package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

/**
 * The pagesize line of a format file: the form's paper. It draws nothing.
 */
public class FormatAttribute implements Path
{
    private String mPaper;
    private int mRotate;
    private int mDpi;

    public FormatAttribute(String paper, int rotate, int dpi) {
        this.mPaper = paper;
        this.mRotate = rotate;
        this.mDpi = dpi;
    }

    @Override
    public boolean draw(Contents mContents)
    {
        return false;
    }

	@Override
	public void setPattern(String pattern) {
	}

	@Override
	public void setShading(String shading) {
	}
}
