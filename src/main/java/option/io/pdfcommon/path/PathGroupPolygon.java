/*
 * Groups polygons so their point lists are drawn as a single operation, taking line style, colour
 * and fill from whichever polygon was added last.
 */
package option.io.pdfcommon.path;

import java.util.Vector;

import option.io.pdfcommon.document.Contents;

/**
 * Several polygons drawn as one group, in the style of its polygons.
 */
public class PathGroupPolygon extends PathPolygon
{
    private Vector mPolygons = new Vector();

    public PathGroupPolygon() {
        super(null, null, null, false);
    }

    public void addPolygon(PathPolygon polygon) {
        mPolygons.addElement(polygon);
        this.mLineStyle = polygon.mLineStyle;
        this.mColor = polygon.mColor;
        this.mFill = polygon.mFill;
    }

    @Override
    public boolean draw(Contents mContents)
    {
        float[][] points = new float[mPolygons.size()][];
        for (int i = 0; i < points.length; i++) {
            points[i] = ((PathPolygon) mPolygons.elementAt(i)).mPoints;
        }
        // Without a pattern the group is drawn in the copied style. With one, the inherited
        // shading flag picks a shading fill or a pattern fill, and the style is not used.
        if (mPattern == null) {
            mContents.writeGroupPolygon(points, mLineStyle, mColor, mFill);
        } else {
            if (mIsShading)
                mContents.writeShadingGroupPolygon(points, mPattern);
            else
                mContents.writePatternedGroupPolygon(points, mPattern);
        }
        return true;
    }
}
