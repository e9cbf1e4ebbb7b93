/*
 * Collects the trailer dictionary entries Size, Info and Root, plus the cross-reference offset. It
 * emits them as trailer, the dictionary, startxref, the offset and %%EOF, either as a string or
 * straight to the output file's print stream.
 */
package option.io.pdfcommon.document;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import option.io.pdfcommon.io.PdfOutFile;
import option.io.pdfcommon.object.PdfDictionary;

public class Trailer {

	private PdfDictionary	dict;
	/**
	 * Byte offset of the cross-reference table printed after startxref; it stays 0 until
	 * setLocationOfXref is called.
	 */
	private int			locationOfXref;

	public Trailer() {
		dict = new PdfDictionary();
	}

	public void setSize(int size) {
		this.dict.put("Size", new Integer(size));
	}

	public void setInfo(PdfDocumentInfo info) {
		this.dict.put("Info", info.getReference());
	}

	public void setRoot(Catalog root) {
		this.dict.put("Root", root.getReference());
	}

	public void setLocationOfXref(int locationOfXref) {
		this.locationOfXref = locationOfXref;
	}

	public final String toString() {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println("trailer");
		pw.println(dict);
		pw.println("startxref");
		pw.println(locationOfXref);
		pw.println("%%EOF");
		return sw.toString();
	}

	/**
	 * ファイルにトレイラを出力します。
	 */
	public void write(PdfOutFile mPdfOutFile) {
		PrintStream out = mPdfOutFile.getPrintStream();
		out.println("trailer");
		dict.write(mPdfOutFile);
		out.println("startxref");
		out.println(locationOfXref);
		out.println("%%EOF");
	}
}
