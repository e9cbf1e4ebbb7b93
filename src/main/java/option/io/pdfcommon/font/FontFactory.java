/*
 * Keeps one directory, one list of extensions and one font table in static fields shared by the
 * whole process. It resolves a font name to a file by going through each matching row in table
 * order and, within a row, each extension in the order it was added. It returns the first file
 * that exists, and only the first two columns of a row are used here.
 */
package option.io.pdfcommon.font;

import java.io.File;
import java.util.Vector;

/**
 * 埋め込むフォントのファイルを探します。
 */
public class FontFactory {

	private static String	fontDirectory;
	private static Vector	extensions = new Vector();
	private static String[][]	useFonts = new String[0][];

	/**
	 * フォントファイルのあるディレクトリを設定します。
	 */
	public static void setFontDirectory(String dir) {
		fontDirectory = dir;
	}

	/**
	 * フォントファイルの拡張子を追加します。
	 */
	public static void addExtension(String ext) {
		extensions.addElement(ext);
	}

	/**
	 * 使うフォントの表を設定します。
	 * 行は {フォント名, 拡張子なしのファイル名, コレクション内の番号} です。
	 */
	public static void setUseFonts(String[][] fonts) {
		useFonts = fonts;
	}

	/**
	 * フォント名のファイルを取得します。
	 * 表にない名前や、ファイルがなければnullを返します。
	 */
	public static File getFontFile(String fontName) {
		for (int i = 0; i < useFonts.length; i++) {
			if (!useFonts[i][0].equals(fontName)) continue;
			for (int j = 0; j < extensions.size(); j++) {
				File f = new File(fontDirectory, useFonts[i][1] + "." + extensions.elementAt(j));
				if (f.exists()) return f;
			}
		}
		return null;
	}
}
