/*
 * Adds the CIDFont-specific dictionary entries to PdfFont: the CIDSystemInfo, default and
 * per-character widths, and their vertical-writing counterparts. Ascent and descent are answered
 * from the attached FontDescriptor.
 */
package option.io.pdfcommon.font;

import option.io.pdfcommon.object.DefinedName;
import option.io.pdfcommon.object.PdfArray;

public class CIDFont extends PdfFont implements DefinedName {

	public CIDFont() {
	}

	/**
	 * CIDシステム情報を設定します。
	 */
	public void setCIDSystemInfo(CIDSystemInfo o) {
		dict.put(CIDSYSTEMINFO, o);
	}

	/**
	 * 全文字に適用される文字幅の定義を設定します。
	 */
	public void setDW(int defaultWidth) {
		dict.put(DW, new Integer(defaultWidth));
	}

	/**
	 * 個々の文字の幅を定義する設定します。
	 * 文字幅の定義配列は、次のいずれかの形式です。
	 *【配列による文字幅の定義】
	 * [CID [w] ...]
	 *【範囲による文字幅の定義】
	 * [CID1 CID2 w ...]
	 */
	public void setW(PdfArray o) {
		dict.put(W, o);
	}

	/**
	 * 縦書き用デフォルト文字幅の定義を設定します。
	 */
	public void setDW2(PdfArray o) {
		dict.put(DW2, o);
	}

	/**
	 * 縦書きの文字幅の定義配列を設定します。
	 */
	public void setW2(PdfArray o) {
		dict.put(W2, o);
	}

	/**
	 * 文字の上昇高さを取得します。
	 * FontDescriptorに登録された値を返します。
	 */
	@Override
	public int getAscent() {
		// The value comes from the descriptor attached with setFontDescriptor, so that descriptor
		// must be set before this is called.
		return getFontDescriptor().getAscent();
	}

	/**
	 * 文字の下降高さを取得します。
	 * FontDescriptorに登録された値を返します。
	 */
	@Override
	public int getDescent() {
		return getFontDescriptor().getDescent();
	}
}
