/*
 * Holds a font descriptor dictionary whose setters write each value straight into the inherited
 * dictionary. Ascent and descent are also kept in fields, so their getters need not read the
 * dictionary back. The embedded font file is held aside and becomes a /FontFile2 reference only
 * when updateDict runs.
 */
package option.io.pdfcommon.font;

import option.io.pdfcommon.object.DictObj;
import option.io.pdfcommon.object.PdfName;
import option.io.pdfcommon.util.PdfRect;

/**
 * フォント記述子です。
 */
public class FontDescriptor extends DictObj {

	private int		ascent;
	private int		descent;
	private EmbedFontFile	embedFontFile;

	/**
	 * Italic angle and StemV start at 0, so those entries exist even if they are never set.
	 */
	public FontDescriptor() {
		super(null);
		dict.put(TYPE, FONTDESCRIPTOR);
		setItalicAngle(0);
		setStemV(0);
	}

	public void setFontName(PdfName o) {
		dict.put(FONTNAME, o);
	}

	public void setFlags(int i) {
		dict.put(FLAGS, new Integer(i));
	}

	public void setFontBBox(PdfRect o) {
		dict.put(FONTBBOX, o);
	}

	public void setItalicAngle(int i) {
		dict.put(ITALICANGLE, new Integer(i));
	}

	public void setAscent(int i) {
		ascent = i;
		dict.put(ASCENT, new Integer(i));
	}

	public int getAscent() {
		return ascent;
	}

	public void setDescent(int i) {
		descent = i;
		dict.put(DESCENT, new Integer(i));
	}

	public int getDescent() {
		return descent;
	}

	public void setCapHeight(int i) {
		dict.put(CAPHEIGHT, new Integer(i));
	}

	public void setStemV(int i) {
		dict.put(STEMV, new Integer(i));
	}

	/**
	 * 埋め込むTrueTypeフォントファイル（/FontFile2）を設定します。
	 */
	public void setMEmbedFontFile(EmbedFontFile o) {
		embedFontFile = o;
	}

	@Override
	public void updateDict() {
		if (embedFontFile != null) {
			dict.put(FONTFILE2, embedFontFile.getReference());
		}
	}
}
