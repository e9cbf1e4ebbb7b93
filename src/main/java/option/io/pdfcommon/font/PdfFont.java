/*
 * Collects the parts of a font dictionary through setters and writes them out as one indirect
 * object. Simple values go into the dictionary at once. Descendant fonts, descriptor, ToUnicode
 * stream and encoding entries are added only in write, so they can be set in any order beforehand.
 * The class also gives rough text widths from the MS932 byte length and exposes ascent and descent
 * from the descriptor.
 */
package option.io.pdfcommon.font;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import option.io.pdfcommon.io.PdfOutFile;
import option.io.pdfcommon.object.DefinedName;
import option.io.pdfcommon.object.PdfArray;
import option.io.pdfcommon.object.PdfDictionary;
import option.io.pdfcommon.object.PdfIndirectObject;
import option.io.pdfcommon.object.PdfName;

/**
 * フォント辞書です。
 * 間接オブジェクト（子孫フォント、フォント記述子、ToUnicode）は書き出し時に参照で出力します。
 */
public class PdfFont extends PdfIndirectObject implements DefinedName {

	protected PdfDictionary	dict;
	protected CmapStream	cmapStream;
	protected EmbedFontFile	embedFontFile;

	/**
	 * The resource name is kept apart and never written into the font dictionary itself.
	 */
	private PdfName		name;
	private PdfName		baseFont;
	private Vector		descendantFonts;
	private FontDescriptor	fontDescriptor;
	private Encoding	encoding;
	private float		size;

	public PdfFont() {
		dict = new PdfDictionary();
		descendantFonts = new Vector();
	}

	public void setSubtype(PdfName o) {
		dict.put(SUBTYPE, o);
	}

	/**
	 * リソースで使う名前を設定します。
	 */
	public void setName(PdfName o) {
		name = o;
	}

	public PdfName getName() {
		return name;
	}

	public void setBaseFont(PdfName o) {
		baseFont = o;
		dict.put(BASEFONT, o);
	}

	public PdfName getBaseFont() {
		return baseFont;
	}

	public void setDescendantFont(CIDFont o) {
		// Only one descendant is kept; setting a new one replaces the old.
		descendantFonts.removeAllElements();
		descendantFonts.addElement(o);
	}

	public Vector getDescendantFonts() {
		return descendantFonts;
	}

	public void setFontDescriptor(FontDescriptor o) {
		fontDescriptor = o;
	}

	public FontDescriptor getFontDescriptor() {
		return fontDescriptor;
	}

	public void setEncoding(Encoding o) {
		encoding = o;
	}

	public Encoding getEncoding() {
		return encoding;
	}

	public CmapStream getCmapStream() {
		return cmapStream;
	}

	public EmbedFontFile getEmbedFontFile() {
		return embedFontFile;
	}

	public void setFontMatrix(PdfArray o) {
		dict.put(FONTMATRIX, o);
	}

	/**
	 * 文字の大きさ（Tfの値、mm）を設定します。
	 */
	public void setSize(float f) {
		size = f;
	}

	public float getSize() {
		return size;
	}

	/**
	 * 文字幅（1/1000 em）を取得します。
	 * MS932で1バイトの文字（CID 231～389）は600、その他は1000です。
	 */
	public int charWidth(char c) {
		try {
			// For example, 'A' is one MS932 byte and gives 600, and 'あ' is two bytes and gives
			// 1000, so stringWidth of "Aあ" is 1600.
			return String.valueOf(c).getBytes("MS932").length == 1 ? 600 : 1000;
		} catch (UnsupportedEncodingException e) {
			return 1000;
		}
	}

	public int stringWidth(String s) {
		int w = 0;
		for (int i = 0; i < s.length(); i++) {
			w += charWidth(s.charAt(i));
		}
		return w;
	}

	public int getAscent() {
		// Without a descriptor, ascent and descent read as 0.
		return fontDescriptor == null ? 0 : fontDescriptor.getAscent();
	}

	public int getDescent() {
		return fontDescriptor == null ? 0 : fontDescriptor.getDescent();
	}

	/**
	 * 間接オブジェクトの参照を設定して、フォント辞書を出力します。
	 */
	@Override
	public void write(PdfOutFile p) {
		dict.put(TYPE, FONT);
		if (descendantFonts.size() > 0) {
			PdfArray fonts = new PdfArray();
			for (int i = 0; i < descendantFonts.size(); i++) {
				// Each descendant must be a PdfFont so its reference can be taken; an empty list
				// leaves /DescendantFonts out.
				fonts.addElement(((PdfFont)descendantFonts.elementAt(i)).getReference());
			}
			dict.put(DESCENDANTFONTS, fonts);
		}
		if (fontDescriptor != null) {
			dict.put(FONTDESCRIPTOR, fontDescriptor.getReference());
		}
		if (cmapStream != null) {
			dict.put(TOUNICODE, cmapStream.getReference());
		}
		if (encoding != null) {
			// For Type3 fonts this also adds CharProcs, FirstChar, LastChar, Widths and FontBBox
			// from the procedure table.
			encoding.putFontEntries(dict);
		}
		startObject(p);
		dict.write(p);
		endObject(p);
	}
}
