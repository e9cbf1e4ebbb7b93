/*
 * Holds a polygon's points and drawing attributes, and on each draw call writes it to a Contents
 * as a plain polygon, a patterned polygon or a shading polygon. setPattern and setShading share
 * mPattern and differ only in mIsShading, so the last of them called decides the fill.
 */
package option.io.pdfcommon.path;

import java.awt.Color;

import option.io.pdfcommon.document.Contents;

public class PathPolygon implements Path
{
    protected float[] mPoints;
    protected LineStyle mLineStyle;
    protected Color mColor;
    protected boolean mFill;
    /**
     * Holds a pattern or shading name; while it is null, draw uses the line style, color and fill
     * flag instead.
     */
    protected String mPattern;
    protected boolean mIsShading;

    /**
     * @param points 좌표
     * @param lineStyle 선 스타일
     * @param color 색상
     * @param fill 채움 여부
     */
    public PathPolygon(float[] points, LineStyle lineStyle, Color color, boolean fill) {
        this.mPoints = points;
        this.mLineStyle = lineStyle;
        this.mColor = color;
        this.mFill = fill;
    }

    @Override
    public boolean draw(Contents mContents)
    {
        if (mPattern == null) {
            mContents.writePolygon(mPoints, mLineStyle, mColor, mFill);
        } else {
            if (mIsShading)
                mContents.writeShadingPolygon(mPoints, mPattern);
            else
                mContents.writePatternedPolygon(mPoints, mPattern);
        }
        return true;
    }

	@Override
	public void setPattern(String pattern) {
		mPattern = pattern;
		mIsShading = false;
	}

	@Override
	public void setShading(String shading) {
		mPattern = shading;
		mIsShading = true;
	}
}
