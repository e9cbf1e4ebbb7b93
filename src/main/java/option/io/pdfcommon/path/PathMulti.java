/*
 * Builds one path out of several elements and paints it according to the draw flags. Fill and
 * stroke share one pass that sets colours and line style, lets each element emit its path
 * segments, then issues the matching paint operator. A shaded stroke is handled separately: the
 * same elements are replayed into a recording Contents to get the geometry, and the stroked
 * outline becomes polygons filled with the shading. The line style is therefore needed both for
 * normal strokes and for the shaded one.
 */
package option.io.pdfcommon.path;

import java.awt.Color;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import option.io.pdfcommon.document.Contents;

/**
 * One path of several subpaths, filled and/or stroked, or stroked with a shading.
 */
public class PathMulti implements Path
{
    private Vector mPaths = new Vector();
    private int mDrawFlag;        // 1 stroke, 2 fill, 4 shaded stroke
    private int mWindingRule = Path2D.WIND_NON_ZERO;
    private Color mFillColor;
    private Color mStrokeColor;
    private LineStyle mLineStyle;
    private String mShading;

    public void addPath(Path path) {
        mPaths.addElement(path);
    }

    public void addDrawFlag(int flag) {
        // Flags accumulate by OR, so adding 1 and then 2 gives 3, a filled and stroked path.
        mDrawFlag |= flag;
    }

    /**
     * @param rule as java.awt.geom.Path2D: 0 even-odd, 1 non-zero
     */
    public void setWindingRule(int rule) {
        mWindingRule = rule;
    }

    public void setFillColor(Color color) {
        mFillColor = color;
    }

    public void setStrokeColor(Color color) {
        mStrokeColor = color;
    }

    public void setLineStyle(LineStyle lineStyle) {
        mLineStyle = lineStyle;
    }

    @Override
    public boolean draw(Contents mContents)
    {
        // Only the non-zero rule maps to true; any other value is drawn as even-odd.
        boolean winding = (mWindingRule == Path2D.WIND_NON_ZERO);
        if ((mDrawFlag & 3) != 0) {
            mContents.setDefaultCoor();
            mContents.saveState(Contents.STATE_GRAPH);
            if ((mDrawFlag & 2) != 0) {
                mContents.setFillColor(mFillColor);
            }
            if ((mDrawFlag & 1) != 0) {
                mContents.setStrokeColor(mStrokeColor);
                mContents.setLStyle(mLineStyle);
            }
            drawElements(mContents);
            // Colours and line style are set before the elements emit segments, and the paint
            // operator comes after them; flag 3 fills and strokes, 2 only fills, and 1 only
            // strokes.
            if ((mDrawFlag & 3) == 3)
                mContents.fillAndStorokePath(winding);
            else if ((mDrawFlag & 2) != 0)
                mContents.fillPath(winding);
            else
                mContents.strokePath();
        }
        if ((mDrawFlag & 4) != 0) {
            drawShadedStroke(mContents);
        }
        // Returns false only when no flag was ever added.
        return mDrawFlag != 0;
    }

    private void drawElements(Contents mContents) {
        for (int i = 0; i < mPaths.size(); i++) {
            ((Path) mPaths.elementAt(i)).draw(mContents);
        }
    }

    /**
     * paints the outline of the path, at the line width, with the shading
     */
    private void drawShadedStroke(Contents mContents) {
        // the elements drawn into this recorder give the path's geometry
        final Path2D.Float shape = new Path2D.Float(mWindingRule);
        // Only the four path calls are overridden here, so an element must build its geometry
        // through beginPath, linePath, cubicBezierPath and closePath to appear in the recorded
        // shape.
        drawElements(new Contents() {
            public void beginPath(float x, float y) {
                shape.moveTo(x, y);
            }

            public void linePath(float x, float y) {
                shape.lineTo(x, y);
            }

            public void cubicBezierPath(float x1, float y1, float x2, float y2, float x3, float y3) {
                shape.curveTo(x1, y1, x2, y2, x3, y3);
            }

            public void closePath() {
                shape.closePath();
            }
        });

        // the stroke's outline as polygons, which clip the shading
        Area outline = new Area(mLineStyle.createStroke().createStrokedShape(shape));
        List<float[]> polygons = new ArrayList<float[]>();
        float[] coords = new float[6];
        // The flattened iterator with tolerance 0.01 turns curves into lines, so each move starts
        // a polygon and each line appends a point, while close segments add nothing. For example,
        // move (0,0), line (4,0), line (4,1) yields the polygon {0,0,4,0,4,1}.
        for (PathIterator it = outline.getPathIterator(null, 0.01); !it.isDone(); it.next()) {
            int type = it.currentSegment(coords);
            if (type == PathIterator.SEG_MOVETO) {
                polygons.add(new float[] { coords[0], coords[1] });
            } else if (type == PathIterator.SEG_LINETO) {
                float[] points = polygons.get(polygons.size() - 1);
                points = Arrays.copyOf(points, points.length + 2);
                points[points.length - 2] = coords[0];
                points[points.length - 1] = coords[1];
                polygons.set(polygons.size() - 1, points);
            }
        }
        mContents.writeShadingGroupPolygon(polygons.toArray(new float[polygons.size()][]), mShading);
    }

	@Override
	public void setPattern(String pattern) {
	}

	@Override
	public void setShading(String shading) {
		mShading = shading;
	}
}
