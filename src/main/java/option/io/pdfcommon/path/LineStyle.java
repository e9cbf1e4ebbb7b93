/*
 * Pairs a line width with a dash pattern and renders them both as PDF width and dash operators and
 * as an AWT stroke; the default is width 1 with a solid line.
 */
package option.io.pdfcommon.path;

import java.awt.BasicStroke;

import option.io.pdfcommon.util.PdfUtil;

/**
 * Line width and dash pattern of a stroke.
 */
public class LineStyle
{
    private float mLineWidth;
    private DashPattern mDashPattern;

    public LineStyle() {
        this(1.0f);
    }

    public LineStyle(float width) {
        this(width, new DashPattern());
    }

    public LineStyle(float width, DashPattern dash) {
        this.mLineWidth = width;
        this.mDashPattern = dash;
    }

    public void setLineWidth(float width) {
        this.mLineWidth = width;
    }

    /**
     * @return the same stroke for java.awt geometry
     */
    BasicStroke createStroke() {
        // Uses butt caps, miter joins with limit 10 and a dash phase of 0; a null pattern gives a
        // solid stroke.
        return new BasicStroke(mLineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f,
                mDashPattern.mPattern, 0);
    }

    /**
     * @return the line width and dash operators
     */
    public String toString()
    {
        return new PdfUtil().formatPrint(mLineWidth) + " w\n" + mDashPattern;
    }

    public boolean equals(Object obj)
    {
        // Equality and hash both use the rendered operator text, so two styles are equal exactly
        // when their formatted width and dash output match.
        return obj instanceof LineStyle && toString().equals(obj.toString());
    }

    public int hashCode()
    {
        return toString().hashCode();
    }
}
