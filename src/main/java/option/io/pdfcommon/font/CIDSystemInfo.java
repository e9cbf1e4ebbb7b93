/*
 * Builds a CIDSystemInfo dictionary holding registry, ordering and supplement entries; the
 * no-argument constructor uses Adobe, Japan1 and supplement 2. Strings pass through
 * PdfUtil.toTextString before they are stored, and each setter replaces the earlier value under
 * its key.
 */
package option.io.pdfcommon.font;

import option.io.pdfcommon.object.DefinedName;
import option.io.pdfcommon.object.PdfDictionary;
import option.io.pdfcommon.util.PdfUtil;

public class CIDSystemInfo extends PdfDictionary implements DefinedName {

	private PdfUtil	pdfUtil;

	public CIDSystemInfo(String registry, String ordering, int supplement) {
		super();
		// pdfUtil must exist before the setters run, because they use it.
		pdfUtil = new PdfUtil();
		setRegistry(registry);
		setOrdering(ordering);
		setSupplement(supplement);
	}

	public CIDSystemInfo() {
		super();
		pdfUtil = new PdfUtil();
		setOrdering("Japan1");
		setRegistry("Adobe");
		setSupplement(2);
	}

	/**
	 * レジストリを設定します。
	 */
	public void setRegistry(String s) {
		put(REGISTRY, pdfUtil.toTextString(s));
	}

	/**
	 * 文字を照合するために、
	 * CMapのREGISTRY、ORDERING属性に対応する値を設定します。
	 */
	public void setOrdering(String s) {
		put(ORDERING, pdfUtil.toTextString(s));
	}

	/**
	 * サプリメントを設定します。
	 * 文字を照合するためにCMapのSUPPLEMENT属性に対応する値を設定します。
	 */
	public void setSupplement(int i) {
		put(SUPPLEMENT, new Integer(i));
	}
}
