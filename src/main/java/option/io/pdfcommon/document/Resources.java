/*
 * Collects the fonts, patterns, shadings and XObjects a page draws on, plus a procedure set, and
 * writes them into the inherited resource dictionary. The add and use methods only record entries,
 * and each skips one that is already present. updateDict then copies each font, pattern and
 * shading name with its reference into a sub-dictionary, and places every non-empty sub-dictionary
 * in dict. XObjects differ: they get their name and their dictionary entry as soon as they are
 * added. Call updateDict after the last addition so dict covers everything.
 */
package option.io.pdfcommon.document;

import java.util.Vector;

import option.io.pdfcommon.font.PdfFont;
import option.io.pdfcommon.object.DictObj;
import option.io.pdfcommon.object.PdfArray;
import option.io.pdfcommon.object.PdfDictionary;
import option.io.pdfcommon.object.PdfName;
import option.io.pdfcommon.object.PdfXObject;
import option.io.pdfcommon.pattern.Pattern;
import option.io.pdfcommon.pattern.Shading;

public class Resources extends DictObj {

	private Vector		fonts;				//フォントの配列
	private Vector		patterns;			//パターンの配列
	private Vector		shadings;			//陰影の配列
	private Vector		xObjects;			//XObjectsの配列
	private PdfDictionary	fontDict;			//フォント
	private PdfDictionary	patternDict;		//パターン
	private PdfDictionary	shadingDict;		//陰影
	private PdfDictionary	xObjectDict;		//XObjects
	private PdfArray		procSet;			//プロシージャセット

	public Resources(Body mBody) {
		super(mBody);
		fonts = new Vector();
		patterns = new Vector();
		shadings = new Vector();
		xObjects = new Vector();
		fontDict = new PdfDictionary();
		patternDict = new PdfDictionary();
		shadingDict = new PdfDictionary();
		xObjectDict = new PdfDictionary();
		procSet = new PdfArray();
		// The procedure set starts with PDF, so it is never empty; the use methods append further
		// names once each.
		procSet.addElement(new PdfName("PDF"));
	}

	/**
	 * フォントを追加します。
	 * 指定したフォントが設定済みの場合は追加しません。
	 */
	public boolean addFont(PdfFont f) {
		boolean flag = false;
		//フォントが設定されていません
		if (fonts.indexOf(f) == -1) {
			fonts.addElement(f);
			flag = true;
		}
		return flag;
	}

	/**
	 * パターンを追加します。
	 * 指定したパターンが設定済みの場合は追加しません。
	 */
	public void addPattern(Pattern p) {
		//パターンが設定されていません
		if (patterns.indexOf(p) == -1) {
			patterns.add(p);
		}
	}

	/**
	 * 陰影を追加します。
	 * 指定した陰影が設定済みの場合は追加しません。
	 */
	public void addShading(Shading s) {
		//陰影が設定されていません
		if (shadings.indexOf(s) == -1) {
			shadings.add(s);
		}
	}

	/**
	 * XObjectsを追加します。
	 * 指定したXObjectsが設定済みの場合は追加しません。
	 */
	public void addXObject(PdfXObject o) {
		//XObjectsが設定されていません
		if (!xObjects.contains(o)) {
			// A missing name, or one already used in xObjectDict, is replaced by "xo" plus the
			// current count; with two XObjects stored, the third becomes xo2.
			if (o.getName() == null || xObjectDict.containsKey(o.getName())) {
				o.setName("xo" + xObjects.size());
			}
			xObjects.add(o);
			// The entry is made here, not in updateDict, so updateDict only has to place
			// xObjectDict in dict.
			xObjectDict.put(o.getName(), o.getReference());
		}
	}

	/**
	 * プロシージャセットTEXTを設定します。
	 */
	public void useText() {
		//TEXTが設定されていません
		if (procSet.indexOf(TEXT) == -1) {
			procSet.addElement(TEXT);
		}
	}

	/**
	 * プロシージャセットImageBを設定します。
	 */
	public void useImageB() {
		//ImageBが設定されていません
		if (procSet.indexOf(IMAGE_B) == -1) {
			procSet.addElement(IMAGE_B);
		}
	}

	/**
	 * プロシージャセットImageCを設定します。
	 */
	public void useImageC() {
		//ImageCが設定されていません
		if (procSet.indexOf(IMAGE_C) == -1) {
			procSet.addElement(IMAGE_C);
		}
	}

	/**
	 * プロシージャセットImageIを設定します。
	 */
	public void useImageI() {
		//ImageIが設定されていません
		if (procSet.indexOf(IMAGE_I) == -1) {
			procSet.addElement(IMAGE_I);
		}
	}

	/**
	 * 辞書の内容を更新します。
	 */
	public void updateDict() {
		PdfFont f;
		Pattern p;
		Shading s;
		// Removing before putting means repeated calls replace the entry rather than adding to it.
		dict.remove(PROCSET);
		dict.put(PROCSET, procSet);
		for (int i = 0; i < fonts.size(); i++) {
			f = (PdfFont)fonts.elementAt(i);
			// Names are keys, so two fonts with the same name leave only the later reference;
			// entries from earlier calls stay because the sub-dictionaries are reused.
			fontDict.put(f.getName(), f.getReference());
		}
		// An empty sub-dictionary is left out of dict entirely.
		if (fontDict.size() > 0) {
			dict.remove(FONT);
			dict.put(FONT, fontDict);
		}
		for (int i = 0; i < patterns.size(); i++) {
			p = (Pattern)patterns.elementAt(i);
			patternDict.put(p.getName(), p.getReference());
		}
		if (patternDict.size() > 0) {
			dict.remove(PATTERN);
			dict.put(PATTERN, patternDict);
		}
		for (int i = 0; i < shadings.size(); i++) {
			s = (Shading)shadings.elementAt(i);
			shadingDict.put(s.getName(), s.getReference());
		}
		if (shadingDict.size() > 0) {
			dict.remove(SHADING);
			dict.put(SHADING, shadingDict);
		}
		if (xObjectDict.size() > 0) {
			dict.remove(XOBJECT);
			dict.put(XOBJECT, xObjectDict);
		}
	}

	/**
	 * Returns the live vector, so a caller's changes affect what updateDict writes.
	 */
	public Vector getFontList() {
		return fonts;
	}

	public PdfDictionary getXObjectDictionary() {
		return xObjectDict;
	}

	public Vector getXObjectList() {
		return xObjects;
	}
}
