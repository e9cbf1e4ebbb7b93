/*
 * Indirect object pairing a content stream with its dictionary. write first calls compress, then
 * records streamOut's size as LENGTH, then emits the dictionary and streamOut between startObject
 * and endObject.
 */
package option.io.pdfcommon.object;

import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

import option.io.pdfcommon.io.PdfOutFile;
import option.io.pdfcommon.io.PdfStream;

public class StreamObj extends PdfIndirectObject implements DefinedName
{
	protected PdfStream stream	= new PdfStream();
	protected PdfStream streamOut	= new PdfStream();
	protected PdfDictionary dict = new PdfDictionary();
	protected boolean flagStreamCompress = true;
	protected boolean isCompressed	= false;

	/**
	 * deflates stream into streamOut, or uses stream as is when compression is off
	 */
	protected void compress()
	{
		try {
			if(!flagStreamCompress)
			{
				// With compression off, streamOut becomes the same object as stream, so LENGTH is
				// the raw size and no FILTER entry is added.
				streamOut	= stream;
				return;
			}

			// Once deflated, repeated write calls reuse the existing streamOut instead of
			// deflating stream again.
			if(isCompressed)
				return;

			dict.put(FILTER, FLATEDECODE);

			DeflaterOutputStream deflate = new DeflaterOutputStream(streamOut);
			stream.writeTo(deflate);
			deflate.finish();
			deflate.close();
			
			isCompressed	= true;

		} catch (IOException e) {
			isCompressed	= false;
			streamOut		= stream;
			e.printStackTrace();
		}
	}

	/**
	 * @return flagStreamCompress
	 */
	public boolean isFlagStreamCompress() {
		return flagStreamCompress;
	}

	/**
	 * @param b
	 */
	public void setFlagStreamCompress(boolean b) {
		flagStreamCompress = b;
	}

	/**
	 * @return isCompressed
	 */
	public boolean isCompressed()
	{
		return isCompressed;
	}

	/**
	 * @see option.io.pdfcommon.object.PdfIndirectObject#write(option.io.pdfcommon.io.PdfOutFile)
	 */
	public void write(PdfOutFile p)
	{
		compress();
		// LENGTH must be taken after compress, since it is the size of the bytes actually written,
		// not of the raw stream.
		dict.put(LENGTH, new Integer(streamOut.size()));
		
		startObject(p);
			dict.write(p);
			streamOut.write(p);
		endObject(p);
	}
}
