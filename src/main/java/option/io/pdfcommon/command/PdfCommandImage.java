/*
 * Loads an image file through AWT and returns its pixels as one int each, recording the width and
 * height it found. getPixels drives the work: getImage blocks on a MediaTracker until loading
 * ends, then a PixelGrabber copies the pixels out.
 */
package option.io.pdfcommon.command;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;

/**
 * Imageデータを処理するクラス。
 */
public class PdfCommandImage
{
	private String		mFile;				// ファイル名
	private int			mWidth;				// 幅
	private int			mHeight;			// 高さ

	/**
	 * The observer given to the MediaTracker and to getWidth and getHeight; the one-argument
	 * constructor supplies a new Panel for it.
	 */
	private Component	mComponent;

	// Constructor ===================================================================

	public PdfCommandImage(final String xFile)
	{
		this(xFile, new Panel());
	}

	public PdfCommandImage(final String xFile, final Component component)
	{
		this.setFile(xFile);
		mComponent = component;
	}

	// Methods of outer use ===============================================================
	public void setFile(final String xFile)
	{
		mFile = xFile;
	}

	/**
	 * Stays 0 until getPixels has run, and setFile does not reset it.
	 */
	public int getWidth()
	{
		return mWidth;
	}

	public int getHeight()
	{
		return mHeight;
	}

	public int[] getPixels()
	{
		Image	img;

		if ((img = this.getImage()) == null)	return null;

		// Get Image size.
		mWidth = img.getWidth(mComponent);
		mHeight = img.getHeight(mComponent);

		// Get Pixels from Image.
		int[]	pixels = new int[mWidth * mHeight];

		// Copies rows in order with scansize mWidth, so pixel (x, y) lands at index y * mWidth +
		// x; in a 3 by 2 image, (2, 1) is index 5. Each int uses the default RGB model,
		// 0xAARRGGBB.
		PixelGrabber pg = new PixelGrabber(
										img,
										0,
										0,
										mWidth,
										mHeight,
										pixels,
										0,
										mWidth);

		try
		{
			pg.grabPixels();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			return null;
		}

		int	stat = pg.getStatus();
		// grabPixels can return normally after an abort, so the status bit decides whether the
		// array is returned.
		if ((stat & ImageObserver.ABORT) != 0)
		{
			System.err.println("image fetch aborted [ " + mFile + " ]");
			return null;
		}

		return pixels;
	}

	private Image getImage()
	{
		if (mFile == null)	return null;

		// createImage only starts loading. waitForID(0) blocks until that load finishes, so the
		// size can be read right after.
		Image	img = Toolkit.getDefaultToolkit().createImage(mFile);

		MediaTracker	tracker = new MediaTracker(mComponent);
		tracker.addImage(img, 0);

		try
		{
			tracker.waitForID(0);
		}
		catch (InterruptedException e1)
		{
			e1.printStackTrace();
			return null;
		}

		return img;
	}

}
