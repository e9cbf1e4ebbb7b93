/*
 * Holds a polyline's points, line style and color, and writes them to a Contents through
 * writePolyLine on each draw call.
 */
package option.io.pdfcommon.path;

import java.awt.Color;

import option.io.pdfcommon.document.Contents;

public class PathPolyline implements Path
{
    private float[] mPoints;
    private LineStyle mLineStyle;
    private Color mColor;
    public PathPolyline(float[] points, LineStyle lineStyle, Color color) {
        this.mPoints = points;
        this.mColor = color;
        this.mLineStyle = lineStyle;
    }

    @Override
    public boolean draw(Contents mContents)
    {
        mContents.writePolyLine(mPoints, mLineStyle, mColor);
        return true;
    }

	/**
	 * Polylines take no pattern or shading, so both setters do nothing.
	 */
	@Override
	public void setPattern(String pattern) {
	}

	@Override
	public void setShading(String shading) {
	}
}
