/*
 * Constants for a text command format that drives PDF building: command keywords and their
 * separators, date pattern codes, paper sizes in millimetres with conversions to points, and the
 * folder names for format files and images.
 */
package option.io.pdfcommon;

import java.io.File;

/**
 * Every field of an interface is implicitly public static final, so a class that implements it can
 * use these names without qualifying them.
 */
public interface PdfDataConst
{
	public static final String	SPACE				= " ";
	/**
	 * Carriage return plus line feed, so the line ending is the same on every platform and does
	 * not follow the system line separator.
	 */
	public static final String	LN					= "\r\n";

	public static final String	PDF_DATA			= "DATA";

	/**
	 * A comma followed by exactly one space; splitting on this string does not match a comma that
	 * has no space after it.
	 */
	public static final String	CMD_SPLIT			= ", ";
	/**
	 * The percent sign, which is also the character that starts a comment in PDF syntax.
	 */
	public static final String	PDF_COMMENT			= "%";

	//=========================================================
	//      コマンド種別
	//=========================================================

	//==================== 共通 ====================
	// 開始終了
	public static final String	CMD_PDFSTART		= "pdfstart";
	/**
	 * The start and end keywords come in named pairs that open and close the document, a file and
	 * a page.
	 */
	public static final String	CMD_PDFEND			= "pdfend";

	public static final String	CMD_FILESTART		= "filestart";
	public static final String	CMD_FILEEND			= "fileend";

	public static final String	CMD_PAGESTART		= "pagestart";
	public static final String	CMD_PAGEEND			= "pageend";

	public static final String	CMD_PAGESIZE		= "pagesize";

	// ダイレクト系
	public static final String	CMD_ARC				= "arc";				// 円弧
	/**
	 * These keywords draw directly on the page; jpeg is a keyword of its own, separate from image.
	 */
	public static final String	CMD_IMAGE			= "image";				// 画像
	public static final String	CMD_JPEG_IMAGE		= "jpeg";
	public static final String	CMD_LINE			= "line";				// 線
	public static final String	CMD_LINK			= "link";				// リンク
	public static final String	CMD_POLYGON			= "polygon";			// 多角形
	public static final String	CMD_POLYLINE		= "polyline";			// 多角線
	public static final String	CMD_RECT			= "rect";				// 長方形
	public static final String	CMD_TEXT			= "text";				// 文字列
	public static final String	CMD_MULTIPATH		= "path";				// マルチパス

	//==================== フォーム ====================
	// 開始終了
	public static final String	CMD_FORMSTART		= "formstart";
	/**
	 * These are the same start and end pairs for a form, plus a size keyword and a pair for the
	 * command block inside a form.
	 */
	public static final String	CMD_FORMEND			= "formend";
	public static final String	CMD_FORMSIZE		= "formsize";

	public static final String	CMD_FORMCMDSTART	= "formcmdstart";
	public static final String	CMD_FORMCMDEND		= "formcmdend";

	// フォームダイレクト系
	public static final String	CMD_DATE			= "date";				// 日付
	public static final String	CMD_FORMAT			= "format";				// フォーマット
	public static final String	CMD_ITEM_TEXT		= "itemtext";			// テキスト
	public static final String	CMD_ITEM_IMAGE		= "itemimage";			// 画像

	// フォーマット用コマンド
	public static final String	CMD_DATE_YEAR4		= "yyyy";
	/**
	 * yy is a prefix of yyyy, so any text that holds yyyy also contains yy.
	 */
	public static final String	CMD_DATE_YEAR2		= "yy";
	public static final String	CMD_DATE_MONTH		= "mm";
	public static final String	CMD_DATE_DAY		= "dd";
	public static final String	CMD_DATE_WAREKI		= "ww";
	public static final int		WAREKI_FIRST_YEAR	= 1988;

	public static final String	CMD_GROUP_POLYGON	= "grouppolygon";		// 多角形
	public static final String	CMD_PATTERN			= "pattern";			// パターン
	public static final String	CMD_SHADING			= "shading";			// シェーディング
	/**
	 * clip and unclip form a pair, like the start and end keywords above.
	 */
	public static final String	CMD_CLIP			= "clip";				// クリップ
	public static final String	CMD_UNCLIP			= "unclip";				// クリップ解除
	public static final String	CMD_3D				= "3d";				// 3D

	public static final String	TEXT_SPLIT_TEXT		= "#";
	public static final String	TEXT_SPLIT_OTHERS	= "*";

	//==================== その他 ====================
	public final static String	SPACE_X				= "spaceX";
	public final static String	SCALE_X				= "scaleX";

	//=========================================================
	//      PDF標準フォント
	//=========================================================
	// HGP創英角ﾎﾟｯﾌﾟ体
	public static final String[]	FONT_NAMES						= new String[] { "HGP創英角ﾎﾟｯﾌﾟ体" };

	//=========================================================
	//		用紙サイズ
	//=========================================================
	// 向き
	public static final int			PORTRAIT						= 0;
	/**
	 * PORTRAIT is 0 and LANDSCAPE is 1. Every MEDIA_SIZE row lists the shorter side first, that
	 * is, the portrait width and then the height.
	 */
	public static final int			LANDSCAPE						= 1;

	public static final String		A1								= "A1";
	public static final String		A2								= "A2";
	public static final String		A3								= "A3";
	public static final String		A4								= "A4";
	public static final String		A5								= "A5";
	public static final String		A6								= "A6";
	public static final String		A7								= "A7";
	public static final String		A8								= "A8";
	public static final String		A9								= "A9";
	public static final String		A10								= "A10";

	public static final String		B1								= "B1";
	public static final String		B2								= "B2";
	public static final String		B3								= "B3";
	public static final String		B4								= "B4";
	public static final String		B5								= "B5";
	public static final String		B6								= "B6";
	public static final String		B7								= "B7";
	public static final String		B8								= "B8";
	public static final String		B9								= "B9";
	public static final String		B10								= "B10";

	/**
	 * The size names are joined with no separator, in the same order as the MEDIA_SIZE rows: A1 to
	 * A10 are rows 0 to 9 and B1 to B10 are rows 10 to 19. A1 to A9 take two characters each, so
	 * A10 starts at offset 18 and B1 at offset 21. A character offset is therefore not a fixed
	 * multiple of the row number, and "A1" also occurs inside "A10".
	 */
	public static final String		MEDIA_SIZE_INDEXES				= A1 + A2 + A3 + A4 + A5 + A6 + A7 + A8 + A9 + A10 + B1 + B2 + B3 + B4 + B5 + B6 + B7 + B8 + B9 + B10;

	// 用紙サイズテーブル（ミリメートル）
	public static final float[][]	MEDIA_SIZE						= new float[][] {
			{ 594, 841 },
			{ 420, 594 },
			{ 297, 420 },
			{ 210, 297 },
			{ 148, 210 },
			{ 105, 148 },
			{ 74, 105 },
			{ 52, 74 },
			{ 37, 52 },
			{ 26, 37 },

			{ 728, 1030 },
			{ 515, 728 },
			{ 364, 515 },
			{ 257, 364 },
			{ 182, 257 },
			{ 128, 182 },
			{ 91, 128 },
			{ 64, 91 },
			{ 45, 64 },
			{ 32, 45 },

	};

	//=========================================================
	//		ＰＤＦ構築用共通
	//=========================================================
	// 標準解像度
	public final static int	DEFAULT_DPI							= 72;

	/**
	 * At DEFAULT_DPI of 72 points per inch, one millimetre is 72 / 25.4, about 2.83465 pt, and
	 * MM_TO_PT keeps that value to four decimals.
	 */
	public static final float		INCH_TO_MM						= 25.4f;			// インチ⇔mm
	/**
	 * For example, the A4 row of 210 by 297 mm times 2.8346 gives about 595.27 by 841.88 pt.
	 */
	public static final float		MM_TO_PT						= 2.8346f;			// mm⇒pt
	/**
	 * This is computed as float division, 1 / 2.8346, about 0.35278, so converting mm to pt and
	 * back can differ from the starting value in the last float digits.
	 */
	public static final float		PT_TO_MM						= 1 / MM_TO_PT;					// ↑の逆数

	//=========================================================
	//		フォルダ・ファイル名
	//=========================================================
	// フォーマットファイル拡張子
	public final static String	FORMAT_DIRECTORY				= "format";
	/**
	 * The extension has no leading dot. The image folder below is built with File.separator, so it
	 * reads format/images on Unix-like systems and format\images on Windows.
	 */
	public final static String	FORMAT_EXTENSION				= "fmt";

	// 画像ファイル
	public final static String	IMAGE_DIRECTORY					= FORMAT_DIRECTORY + File.separator + "images";

	// フォント関係の単位 ※1000文字と言う定数。
	public final static int		GLYPH_TO_TEXT					= 1000;

}
