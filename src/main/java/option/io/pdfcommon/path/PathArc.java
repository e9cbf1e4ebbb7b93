package option.io.pdfcommon.path;

import java.awt.Color;

import option.io.pdfcommon.document.Contents;

public class PathArc implements Path
{
    private float mX1;
    private float mY1;
    private float mX2;
    private float mY2;
    private float mStartAngle;
    private float mArcAngle;
    private LineStyle mLineStyle;
    private Color mColor;
    private boolean mFill;

    /**
     * @param x1 x of a corner of the bounding box
     * @param y1 y of a corner of the bounding box
     * @param x2 x of the opposite corner
     * @param y2 y of the opposite corner
     * @param startAngle start angle in degrees
     * @param arcAngle arc angle in degrees
     */
    public PathArc(float x1, float y1, float x2, float y2, float startAngle, float arcAngle,
            LineStyle lineStyle, Color color, boolean fill) {
        this.mX1 = x1;
        this.mY1 = y1;
        this.mX2 = x2;
        this.mY2 = y2;
        this.mStartAngle = startAngle;
        this.mArcAngle = arcAngle;
        this.mLineStyle = lineStyle;
        this.mColor = color;
        this.mFill = fill;
    }

    @Override
    public boolean draw(Contents mContents)
    {
        // writeArc takes the centre and the radii
        mContents.writeArc((mX1 + mX2) / 2, (mY1 + mY2) / 2, Math.abs(mX2 - mX1) / 2, Math.abs(mY2 - mY1) / 2,
                mStartAngle, mArcAngle, mLineStyle, mColor, mFill);
        return true;
    }

	@Override
	public void setPattern(String pattern) {
	}

	@Override
	public void setShading(String shading) {
	}
}
