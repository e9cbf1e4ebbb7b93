package option.io.pdfcommon.path;

import java.awt.Color;

import option.io.pdfcommon.document.Contents;
import option.io.pdfcommon.util.PdfRect;

/**
 * Draws U3D data as a 3D view in a box; it takes no pattern or shading, so those setters ignore
 * their value.
 */
public class Path3D implements Path
{
    private byte[] mU3D;
    private float mX1;
    private float mY1;
    private float mX2;
    private float mY2;
    private float mFov;
    private Color mColor;
    private float mOpacity;
    private float mBorderWidth;

    /**
     * @param u3d U3D data
     * @param x1 x1 of the annotation's box (mm)
     * @param y1 y1 of the annotation's box (mm)
     * @param x2 x2 of the annotation's box (mm)
     * @param y2 y2 of the annotation's box (mm)
     * @param fov field of view, 0 for the orthographic view
     * @param color background colour
     * @param opacity opacity of the view
     * @param borderWidth border width, no border when 0 or less
     */
    public Path3D(byte[] u3d, float x1, float y1, float x2, float y2, float fov,
            Color color, float opacity, float borderWidth) {
        this.mU3D = u3d;
        this.mX1 = x1;
        this.mY1 = y1;
        this.mX2 = x2;
        this.mY2 = y2;
        this.mFov = fov;
        this.mColor = color;
        this.mOpacity = opacity;
        this.mBorderWidth = borderWidth;
    }

    @Override
    public boolean draw(Contents mContents)
    {
        mContents.write3D(mU3D, new PdfRect(mX1, mY1, mX2, mY2), mBorderWidth, mColor, mFov, mOpacity);
        // Always reports a drawing, whatever write3D made of the data.
        return true;
    }

	@Override
	public void setPattern(String pattern) {
	}

	@Override
	public void setShading(String shading) {
	}
}
