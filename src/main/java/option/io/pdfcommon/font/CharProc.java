/*
 * Builds a glyph procedure stream that begins with a d1 operator, and also maps single-byte codes
 * to other CharProc glyphs. setcharDef fills a 256-slot table and tracks the lowest and highest
 * code used. init then turns that table into the widths, differences and charDefs, so it must run
 * after every glyph is added and before those are read.
 */
package option.io.pdfcommon.font;

import option.io.pdfcommon.document.Body;
import option.io.pdfcommon.document.Contents;
import option.io.pdfcommon.io.PdfStream;
import option.io.pdfcommon.object.PdfArray;
import option.io.pdfcommon.object.PdfDictionary;
import option.io.pdfcommon.object.PdfName;
import option.io.pdfcommon.util.PdfRect;

public class CharProc extends Contents {

	private CharProc		charProcs[];	//文字手続き
	private int		firstChar;		//最初の文字ID
	private int		lastChar;		//最後の文字ID
	protected Body	mBody;
	private PdfDictionary	charDefs;
	private PdfArray		widths;			//文字の幅
	private PdfArray		differences;	//文字のエンコードと位置の配列
	private PdfName		name;

	public CharProc(Body mBody, PdfRect mediabox, String name) {
		charProcs = new CharProc[256];
		// Starting firstChar at 255, above lastChar at 0, keeps the init loop from running until a
		// glyph has been set.
		firstChar = charProcs.length - 1;
		lastChar = 0;
		charDefs = new PdfDictionary();
		widths = new PdfArray();
		differences = new PdfArray();
		this.name = new PdfName("CP1");
		this.mBody = mBody;
		this.mediabox = mediabox;
		stream = new PdfStream();
		mPrintStream = stream.getPrintStream();
		setName(name);
										//1000単位
		setD1(1000, 0 ,mediabox.getLux(), mediabox.getLuy(), mediabox.getRdx(), mediabox.getRdy());
	}

	public void setName(String name) {
		this.name = new PdfName(name);
	}

	public void setD1(float wx, float wy, float llx, float lly, float urx, float ury) {
		mPrintStream.println("" + wx + " " + 0 + " " + llx + " " + lly + " " + urx + " " + ury + " d1");
	}

	public void setD1(int wx, int wy, float llx, float lly, float urx, float ury) {
		setD1((float)wx, (float)wy, llx, lly, urx, ury);
	}

	public PdfName getName() {
		return name;
	}

	/**
	 * 文字定義を追加します。
	 * 同じ文字が設定された場合は上書きされます。
	 */
	public void setcharDef(CharProc proc, char c) {
		mBody.add(proc);
		// The code is the first byte of the character in the platform default charset, masked to 0
		// to 255; for example, 'A' gives 65. A later glyph for the same code replaces the earlier
		// one.
		int number = (c + "").getBytes()[0] & 0xFF;
		charProcs[number] = proc;
		if (number < firstChar) {
			firstChar = number;
		}
		if (number > lastChar) {
			lastChar = number;
		}
	}

	public PdfDictionary getcharDefs() {
		return charDefs;
	}

	public PdfArray getWidths() {
		return widths;
	}

	public PdfArray getDifferences() {
		return differences;
	}

	public int getFirstChar() {
		return firstChar;
	}

	public int getLastChar() {
		return lastChar;
	}

	public void init() {
		CharProc proc;
		// Widths and differences are rebuilt here, while charDefs keeps earlier entries. With
		// glyphs at 65, 66 and 68, widths becomes 1000 1000 0 1000. Differences becomes 65, the
		// names for 65 and 66, then 68 and the name for 68, since a new start code follows each
		// gap.
		differences.removeAllElements();
		widths.removeAllElements();
		boolean newRun = true;
		for (int i = firstChar; i <= lastChar; i++) {
			if (charProcs[i] != null) {
				proc = charProcs[i];
				widths.addElement(new Integer(1000));
				if (newRun) {
					differences.addElement(new Integer(i));
					newRun = false;
				}
				differences.addElement(proc.getName());
				charDefs.put(proc.getName(), proc.getReference());
			}
			else {
				widths.addElement(new Integer(0));
				newRun = true;
			}
		}
	}
}
