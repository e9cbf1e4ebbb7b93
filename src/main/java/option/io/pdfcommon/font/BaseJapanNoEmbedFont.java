/*
 * Builds and caches non-embedded Type0 Japanese fonts that share one MS932 encoding, taking
 * metrics from a Java AWT font at size 1000. Each font is a PdfFont whose descendant CIDFont and
 * FontDescriptor share one PDF base name. getBaseFont resolves the requested name to a Java family
 * and reuses the cached font for that family, or creates and caches a new one numbered by the
 * cache size.
 */
package option.io.pdfcommon.font;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.util.Hashtable;
import java.util.Vector;

import option.io.pdfcommon.object.DefinedName;
import option.io.pdfcommon.object.PdfArray;
import option.io.pdfcommon.object.PdfName;
import option.io.pdfcommon.util.PdfRect;

public class BaseJapanNoEmbedFont implements DefinedName {

	private Vector	familyNames;
	private Hashtable	definedFonts;
	private Encoding	encoding;
	private int		style;

	public PdfFont	DEFAULT_FONT;

	public BaseJapanNoEmbedFont() {
		familyNames = new Vector();
		definedFonts = new Hashtable();
		encoding = new Encoding("MS932");

		style = Font.PLAIN;

		// familyNames is still empty here, so the index is -1 and the default font is named JF-1;
		// the loop below then finds no names to predefine.
		DEFAULT_FONT = createFont("MS Gothic", familyNames.size() - 1, style);

		String s;
		for (int i = 0; i < familyNames.size(); i++) {
			s = (String)familyNames.elementAt(i);
			definedFonts.put(s, createFont(s, i, style));
		}
	}

	/**
	 * 事前に定義されたフォントを取得します。
	 * 指定したフォントが未定ですとnullを返します。
	 */
	public PdfFont getDefinedFont(String s) {
		Object o = definedFonts.get(s);
		if ((o != null) && (o instanceof PdfFont)) {
			return (PdfFont)o;
		}
		return null;
	}

	/**
	 * 事前に定義されたフォントがあれば取得します。
	 * なければ、指定したフォントからフォントを構築して定義します。
	 */
	public PdfFont getBaseFont(String s) {
		Font javaFont = new Font(s, Font.PLAIN, 1000);
		PdfFont pdfFont;
		// The cache key is the family Java resolved, so different requested names that resolve to
		// the same family share one cached font.
		pdfFont = getDefinedFont(javaFont.getFamily());
		if (pdfFont == null) {
			//事前定義外フォントをここに構築します。
			//フォントをキャッシュします。
			pdfFont = createFont(javaFont.getFamily(), familyNames.size(), style);
			definedFonts.put(javaFont.getFamily(), pdfFont);
			familyNames.add(javaFont.getFamily());
		}
		if (pdfFont == null) {
			//取得できなければ、デフォルトフォントを返します。
			pdfFont = DEFAULT_FONT;
		}
		return pdfFont;
	}

	private PdfFont createFont(String s, int index, int style) {

		Font javaFont = new Font(s, style, 1000);
		LineMetrics lm = javaFont.getLineMetrics("日本語", new FontRenderContext(new AffineTransform(), false, false));

		PdfFont pdfFont = new PdfFont();
		CIDFont cidFont = new CIDFont();
		FontDescriptor fontDescriptor = new FontDescriptor();

		//スペースを除いたフォント・ファミリー名
		PdfName pdfName = new PdfName(javaFont.getFamily().replaceAll(" ", ""));

		pdfFont.setSubtype(DefinedName.TYPE0);
		pdfFont.setName(new PdfName("JF" + index));
		pdfFont.setBaseFont(pdfName);
		pdfFont.setDescendantFont(cidFont);
		pdfFont.setFontDescriptor(fontDescriptor);
		pdfFont.setEncoding(encoding);
		pdfFont.setFontDescriptor(fontDescriptor);

		cidFont.setSubtype(DefinedName.CIDFONTTYPE2);
		cidFont.setName(pdfFont.getName());
		cidFont.setBaseFont(pdfName);
		cidFont.setFontDescriptor(fontDescriptor);
		cidFont.setCIDSystemInfo(new CIDSystemInfo());
		//デフォルトの文字幅を設定
		cidFont.setDW(1000);

		//半角文字の幅を設定
		PdfArray pdfArray = new PdfArray();
		pdfArray.addElement("231 389 600 631 631 600");
		cidFont.setW(pdfArray);

		fontDescriptor.setFontName(pdfName);
		// LineMetrics values are measured at size 1000 and truncated to int. The descent is
		// negated so it is stored as a negative number, and the cap height is the ascent plus the
		// leading.
		fontDescriptor.setAscent((int)lm.getAscent());
		fontDescriptor.setCapHeight((int)(lm.getAscent() + lm.getLeading()));
		fontDescriptor.setDescent((int)(-lm.getDescent()));
		fontDescriptor.setFlags(0);
		fontDescriptor.setFontBBox(new PdfRect(0, 0, 0, 0));

		return pdfFont;
	}
}
