package option.io.pdfcommon.path;

import java.awt.Color;

import option.io.pdfcommon.document.Contents;
import option.io.pdfcommon.util.PdfRect;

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
    private float mPackedNormal;

    /**
     * @param u3d U3D data
     * @param v1 x1 of the annotation's box (mm)
     * @param v2 y1 of the annotation's box (mm)
     * @param v3 x2 of the annotation's box (mm)
     * @param v4 y2 of the annotation's box (mm)
     * @param v5 field of view, 0 for the orthographic view
     * @param color background colour
     * @param opacity opacity of the view
     * @param packedNormal border width, no border when 0 or less
     */
    public Path3D(byte[] u3d, float v1, float v2, float v3, float v4, float v5,
            Color color, float opacity, float packedNormal) {
        this.mU3D = u3d;
        this.mX1 = v1;
        this.mY1 = v2;
        this.mX2 = v3;
        this.mY2 = v4;
        this.mFov = v5;
        this.mColor = color;
        this.mOpacity = opacity;
        this.mPackedNormal = packedNormal;
    }

    @Override
    public boolean draw(Contents mContents)
    {
        mContents.write3D(mU3D, new PdfRect(mX1, mY1, mX2, mY2), mPackedNormal, mColor, mFov, mOpacity);
        return true;
    }

	@Override
	public void setPattern(String pattern) {
	}

	@Override
	public void setShading(String shading) {
	}
}
