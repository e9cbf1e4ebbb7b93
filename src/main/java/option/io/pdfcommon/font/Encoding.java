/*
 * Builds the /Encoding value of a font dictionary in one of two modes chosen by the constructor.
 * One mode is a CMap name with its CID system info for composite fonts. The other, for Type3
 * fonts, is an encoding dictionary backed by a table of character procedures. In Type3 mode the
 * order is setCharProc for each character, then init, then putFontEntries or toString, because the
 * widths and differences are built by init.
 */
package option.io.pdfcommon.font;

import option.io.pdfcommon.document.PdfDocument;
import option.io.pdfcommon.object.DefinedName;
import option.io.pdfcommon.object.PdfDictionary;
import option.io.pdfcommon.object.PdfName;
import option.io.pdfcommon.util.PdfRect;

/**
 * フォントのエンコーディングです。
 * MS932は90ms-RKSJ-H（Adobe-Japan1-2）、UnicodeBigUnmarked（2バイトの字形ID）はIdentity-Hです。
 * Type3フォントでは、文字手続きの表からDifferencesを持つエンコーディング辞書になります。
 */
public class Encoding implements DefinedName {

	private String		encodingStr;
	private PdfName		cmapName;
	private CIDSystemInfo	cidSystemInfo;
	private CharProc	charProcs;		//Type3の文字手続きの表

	public Encoding(String javaCharset) {
		encodingStr = javaCharset;
		// Only this exact charset name selects Identity-H; any other name, including null, falls
		// back to 90ms-RKSJ-H.
		if ("UnicodeBigUnmarked".equals(javaCharset)) {
			cmapName = new PdfName("Identity-H");
			cidSystemInfo = new CIDSystemInfo("Adobe", "Identity", 0);
		} else {
			cmapName = new PdfName("90ms-RKSJ-H");
			cidSystemInfo = new CIDSystemInfo();
		}
	}

	/**
	 * Type3フォントのエンコーディングを作成します。
	 * 文字手続きはグリフ空間（1000単位）で描きます。
	 */
	public Encoding(PdfDocument pdfDocument, int type) {
		// Only this constructor creates the procedure table, so setCharProc and init need an
		// encoding made here; the CMap fields stay null and toString takes the dictionary branch.
		charProcs = new CharProc(pdfDocument.getBody(), new PdfRect(0, 0, 1000, 1000), "Encoding");
	}

	/**
	 * 文字の文字手続きを設定します。
	 */
	public void setCharProc(CharProc charProc, char c) {
		charProcs.setcharDef(charProc, c);
	}

	/**
	 * 文字手続きの表から幅と差分を作成します。
	 */
	public void init() {
		charProcs.init();
	}

	/**
	 * テキストを符号化するJavaの文字セット名を取得します。
	 */
	public String getEncodingStr() {
		return encodingStr;
	}

	public CIDSystemInfo getMCIDSystemInfo() {
		return cidSystemInfo;
	}

	/**
	 * フォント辞書にエンコーディング（Type3では文字手続きの項目も）を設定します。
	 */
	void putFontEntries(PdfDictionary fontDict) {
		fontDict.put(ENCODING, this);
		if (charProcs != null) {
			fontDict.put(CHARPROCS, charProcs.getcharDefs());
			fontDict.put(FIRSTCHAR, new Integer(charProcs.getFirstChar()));
			fontDict.put(LASTCHAR, new Integer(charProcs.getLastChar()));
			fontDict.put(WIDTHS, charProcs.getWidths());
			fontDict.put(FONTBBOX, charProcs.getMediabox());
		}
	}

	/**
	 * /Encodingの値（CMap名、Type3ではエンコーディング辞書）を返します。
	 */
	public String toString() {
		if (charProcs != null) {
			return "<< /Type /Encoding /Differences " + charProcs.getDifferences() + " >>";
		}
		return cmapName.toString();
	}
}
