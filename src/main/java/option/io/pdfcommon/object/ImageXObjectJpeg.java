/*
 * Wraps already JPEG-encoded bytes as a PDF image XObject marked with the DCTDecode filter,
 * copying the bytes unchanged into a PdfStream. The class declares its own dict, stream, name,
 * size and matrix fields and overrides every accessor, setEntries and write, so these work on its
 * fields rather than those of ImageXObject. The superclass constructor still runs first and fills
 * its own dictionary. write emits this class's dictionary and stream inside the object header and
 * trailer.
 */
package option.io.pdfcommon.object;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.PrintStream;

import option.io.pdfcommon.io.PdfOutFile;
import option.io.pdfcommon.io.PdfStream;
import option.io.pdfcommon.util.PdfMetrices;

public class ImageXObjectJpeg extends ImageXObject implements DefinedName, PdfXObject
{
	/**
	 * Shadows the superclass dictionary; setEntries, setWidth, setHeight and write all read and
	 * update this one.
	 */
	private PdfDictionary dict	= new PdfDictionary();
	// Image Stream Object
	private PdfStream stream;
	// Image identifier name
	private PdfName name;
	private int width	= 1;
	private int height	= 1;
	private PdfMetrices mTransMatrices = new PdfMetrices(PdfMetrices.IMAGE_TYPE); //lower left (x, y)

	public ImageXObjectJpeg()
	{
		super();

		dict.put(TYPE, XOBJECT);
		dict.put(SUBTYPE, IMAGE);
	}
	
	/**
	 * @param img JPEG encoded image data
	 */
	public ImageXObjectJpeg(byte[] img, int w, int h)
	{
		this();
		// w and h are taken as given and are not checked against the JPEG data.
		setImage(img, w, h);
	}

	/**
	 * @throws Throwable
	 */
	protected void finalize() throws Throwable
	{
		// Releases the stream when the object is garbage collected and drops the reference.
		try {
			if(stream != null)
			{
				stream.flush();
				stream.close();
				stream = null;
			}
		} catch (Exception e) {
			try {
				stream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}

		super.finalize();
	}

	/**
	 * @param newValue
	 */
	public void setWidth(int newValue)
	{
		width = newValue;
		dict.put(WIDTH, new Integer(newValue));
	}

	/**
	 * @return int
	 */
	public int getWidth()
	{
		return width;
	}

	/**
	 * @param newValue
	 */
	public void setHeight(int newValue)
	{
		height = newValue;
		dict.put(HEIGHT, new Integer(newValue));
	}

	/**
	 * @return int
	 */
	public int getHeight()
	{
		return height;
	}


	/**
	 * @param objName
	 */
	public void setName(PdfName objName)
	{
		name = objName;
	}

	/**
	 * @param objName
	 */
	public void setName(String objName)
	{
		setName(new PdfName(objName));
	}

	/**
	 * @return PdfName
	 */
	public PdfName getName()
	{
		return name;
	}

	/**
	 * @return metrices
	 */
	public PdfMetrices getMTransMatrices() {
		return mTransMatrices;
	}

	/**
	 * @param param
	 */
	public void setMTransMatrices(PdfMetrices param) {
		mTransMatrices = param;
	}


	/**
	 * @param img
	 * @throws IllegalStateException
	 */
	public void setImage(Image img) throws IllegalStateException
	{
		MediaTracker mt	= new MediaTracker(new Canvas());
		mt.addImage(img, 0);
		try {
			mt.waitForID(0);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException("interrupted while the image loads.", e);
		}

		int w	= img.getWidth(null);
		int h	= img.getHeight(null);

		if((w < 0) || (h < 0))
		{
			throw new IllegalStateException("width or height value is not accepted.");
		}

		int[] pixels	= new int[w * h];
		try {
			new PixelGrabber(img, 0, 0, w, h, pixels, 0, w).grabPixels();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException("interrupted while the image loads.", e);
		}

		// The grabbed pixels go to the int[] overload inherited from ImageXObject, since this
		// class defines only a byte[] overload.
		setImage(pixels, w, h);
	}

	/**
	 * stores the JPEG data as is
	 * @param img
	 */
	protected void setImage(byte[] img, int w, int h)
	{
		// Runs first so Filter, ColorSpace and BitsPerComponent sit alongside Width and Height in
		// this class's dictionary.
		setEntries();
		setWidth(w);
		setHeight(h);

		stream = new PdfStream();

		try {
			// Bytes are stored verbatim without compression, because DCTDecode tells the reader to
			// decode them as JPEG.
			stream.write(img);
			stream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * set properties of XObject Image
	 */
	protected void setEntries()
	{
		dict.put(FILTER, DCTDECODE);
		dict.put(COLORSPACE, DEVICERGB);
		dict.put(BITSPERCOMPONENT, new Integer(8));
		dict.put(INTERPOLATE, new Boolean(true));
	}

	/**
	 * write a Image Xobject
	 */
	public void write(PdfOutFile p)
	{
		try {
			// Length is the raw JPEG byte count and has to be in the dictionary before it is
			// printed.
			dict.put(LENGTH, new Integer(stream.size()));

			PrintStream out	= p.getPrintStream();

			startObject(p);

			out.println(dict);
			out.println("stream");

			stream.writeTo(p.getByteStream());

			out.println("endstream");

			endObject(p);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public final boolean equals(Object obj)
	{
		boolean ret	= false;

		if(this == obj)
		{
			return true;
		}
		else if(obj == null || getClass() != obj.getClass())
		{
			return false;
		}
		else
		{
			// Matching getClass guarantees obj is an ImageXObjectJpeg, so the cast succeeds and
			// refObj.getName() reads that object's own name field.
			ImageXObject refObj	= (ImageXObject)obj;
			ret	= getName().equals(refObj.getName());
		}

		return ret;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public final int hashCode() 
	{
		// Final like equals, so subclasses keep the two consistent; a null name throws here.
		return getName().hashCode();
	}
}
