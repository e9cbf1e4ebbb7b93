/*
 * Builds a PDF form XObject. It is a content stream whose dictionary is marked as an XObject of
 * subtype Form with FormType 1, a bounding box taken from the given rectangle, and a reference to
 * its resources object, which is added to the body. If no name is given, one is generated from the
 * body's size. Equality and hashing use only that name. The constructors that take a thickness
 * draw an outline once the base setup is done.
 */
package option.io.pdfcommon.object;

import java.awt.Color;

import option.io.pdfcommon.document.Body;
import option.io.pdfcommon.document.Contents;
import option.io.pdfcommon.path.LineStyle;
import option.io.pdfcommon.util.PdfMetrices;
import option.io.pdfcommon.util.PdfRect;

public class FormXObject extends Contents implements DefinedName, PdfXObject
{
	private PdfName name;

	private float width;
	private float height;
	private float border = 0;
	private Color borderColor = Color.black;

	private PdfMetrices mTransMatrices = new PdfMetrices (PdfMetrices.FORM_TYPE);

	public FormXObject (Body mBody, PdfRect mediabox, String name)
	{
		super (mBody, mediabox);

		this.mBody = mBody;
		this.mediabox = mediabox;
		// mediabox LUX,LUY,WIDTH, HEIGTH
		width = mediabox.getWidth ();
		height = mediabox.getHeight ();

		mBody.add (resources);

		dict.put (TYPE, XOBJECT);
		dict.put (SUBTYPE, new PdfName ("Form"));
		dict.put (FORMTYPE, new Integer (1));
		dict.put (BBOX, mediabox);	   // mediabox = array  : (x1, y1, x2, y2)
		dict.put (RESOURCES, resources.getReference ());

		if (name == null)
		{
			// The generated name is "xf" plus one more than the body's size, e.g. "xf6" when
			// size() returns 5.
			setName ("xf" + (mBody.size ()+1));
		} else
		{
			// 결과는 사용하지 않음
			resources.getXObjectDictionary ().containsKey (name);
			setName (name);
		}

		pageCoor ();
	}

	public FormXObject (Body body, PdfRect mediabox)
	{
		this (body, mediabox, (String) null);
	}

	public FormXObject (Body body, PdfRect mediabox, int outLineThickness)
	{
		this (body, mediabox);
		// The thickness is stored first because writeBorder() reads the field and passes it back
		// in.
		border = outLineThickness;
		writeBorder ();
	}

	public FormXObject (Body body, PdfRect mediabox, String name, int outLineThickness)
	{
		this (body, mediabox, name);
		border = outLineThickness;
		writeBorder ();
	}

	public void setName (String name)
	{
		this.name = new PdfName (name);
	}

	public void setName (PdfName name)
	{
		this.name = name;
	}

	public PdfName getName ()
	{
		return name;
	}

	public float getWidth ()
	{
		return width;
	}

	public float getHeight ()
	{
		return height;
	}

	public float getBorder ()
	{
		return border;
	}

	public void setBorder (float border)
	{
		this.border = border;
	}

	public PdfMetrices getMTransMatrices ()
	{
		return mTransMatrices;
	}

	public void setMTransMatrices (PdfMetrices mTransMatrices)
	{
		this.mTransMatrices = mTransMatrices;
	}

	public void writeBorder ()
	{
		writeBorder (border, new LineStyle (border), borderColor);
	}

	public void writeBorder (float outLineThickness, LineStyle outLineType, Color outLineColor)
	{
		// The outline is drawn only when the thickness is positive and smaller than both width and
		// height. Otherwise border and color keep their previous values.
		if (outLineThickness > 0 && (outLineThickness < height && outLineThickness < width))
		{
			border = outLineThickness;
			borderColor = outLineColor;

			// The rectangle starts at the box's left x but at y 0, and spans the full width and
			// height.
			writeRectangle (mediabox.getLux (), 0, mediabox.getWidth (), mediabox.getHeight (), outLineType, outLineColor, false);
		}
	}

	@Override
	public void pageCoor ()
	{
		setDefaultCoor ();
	}

	// Caution : equal in case of X object hashmap
	public final boolean equals (Object obj)
	{
		if (this == obj)
			return true;
		if (null == obj || getClass () != obj.getClass ())
			return false;

		// Forms with equal names are equal and hash alike, so they collide as one key in
		// hash-based maps.
		PdfName pdfName = ((FormXObject) obj).getName ();
		return getName ().equals (pdfName);
	}

	public final int hashCode ()
	{
		return getName ().hashCode ();
	}
}
