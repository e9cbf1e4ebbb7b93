/*
 * On each draw, hands a URL, the rectangle between two corners and a border width to the contents
 * writer as a link, always returning true.
 */
package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;
import option.io.pdfcommon.util.PdfRect;

public class PathLink implements Path
{
    private String mUrl;
    private float mX1;
    private float mY1;
    private float mX2;
    private float mY2;
    private float mBorderWidth;

    /**
     * Corners are stored as plain numbers; the rectangle object is only built in draw.
     */
    public PathLink(String url, float x1, float y1, float x2, float y2, float borderWidth) {
        this.mUrl = url;
        this.mX1 = x1;
        this.mY1 = y1;
        this.mX2 = x2;
        this.mY2 = y2;
        this.mBorderWidth = borderWidth;
    }

    @Override
    public boolean draw(Contents mContents)
    {
        // writeLink scales the rectangle it is given to points, so each draw gets its own
        mContents.writeLink(mUrl, new PdfRect(mX1, mY1, mX2, mY2), mBorderWidth);
        return true;
    }

	@Override
	public void setPattern(String pattern) {
	}

	@Override
	public void setShading(String shading) {
	}
}
