/*
 * Turns a line-based text command stream, stored under "DATA" in a byte map, into PDF files
 * written by a PdfDrawer into an output directory. parseBytes walks nested pdfstart, filestart and
 * pagestart blocks. Each page line becomes a Path through parseDrawCommand, which handles formats,
 * items, group polygons, pattern, shading, clip and path commands here and passes the rest to the
 * superclass. Per page, paths are split into formats, items and others, item attributes are
 * resolved against formats of the same name, and all are drawn in that order. Image and 3D
 * commands look in the same map under "im" plus the key first; 3D data goes through an external
 * IDTF converter named in a classpath properties file.
 */
package option.io.pdfcommon.command;

import com.kt.io.AbstFile;

import d.d_2;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import option.io.pdfcommon.document.Contents;
import option.io.pdfcommon.document.PageSize;
import option.io.pdfcommon.path.DashPattern;
import option.io.pdfcommon.path.Format;
import option.io.pdfcommon.path.Item;
import option.io.pdfcommon.path.ItemAttribute;
import option.io.pdfcommon.path.ItemImage;
import option.io.pdfcommon.path.ItemText;
import option.io.pdfcommon.path.LineStyle;
import option.io.pdfcommon.path.Path;
import option.io.pdfcommon.path.Path3D;
import option.io.pdfcommon.path.PathClip;
import option.io.pdfcommon.path.PathGroupPolygon;
import option.io.pdfcommon.path.PathImage;
import option.io.pdfcommon.path.PathImageJpeg;
import option.io.pdfcommon.path.PathPolygon;
import option.io.pdfcommon.path.PdfDrawer;
import option.io.pdfcommon.util.PdfRect;

/**
 * PDF作成のカスタムコマンド解析を行うクラス
 */
public class PdfCommandParser extends PdfDrawCommandParser {
    
    /**
     * コマンド等の生成データ
     */
    protected Map<String, byte[]> mPdfData;
    /**
     * ページサイズ管理
     */
    protected PageSize mPageSize;
    /**
     * PDF描画管理
     */
    protected PdfDrawer mCmdDrawer;
    /**
     * コマンドの入ったデータを読み込むAbstFile
     */
    protected AbstFile mCmdReader;
    /**
     * 出力ファイル名
     */
    protected String mFileName;
    /**
     * 出力ファイル名(指定)
     */
    protected String mForceFileName;
    /**
     * コマンドデータの文字エンコード名
     */
    protected String mEncoding;
    /**
     * 作成するPDFを設置するディレクトリ
     */
    private String mOutputDir;
    /**
     * IDTF変換時に一時ファイルを作成するディレクトリ
     */
    private String mTempDir;	
    

    /**
     * 生成するPDFを圧縮する
     */
    protected boolean mIsCompress = true;
    /**
     * 事前に読み込んでいない書式の入ったファイルの読み込みを許可する
     */
    protected boolean mAllowFormatLoad = false;

    // IDTF変換ツールのパス名
    protected static String mIDTFConverter = null;

    /**
     * コンストラクタ
     * 
     * @param base
     *            ディレクトリパス
     * @param data
     *            コマンドデータ
     * @param outputDir
     *            作成するPDFを設置するディレクトリ
     */
    public PdfCommandParser(Map<String, byte[]> data, String base, String outputDir) {
    	// Leaves the temp directory null, so IDTF temp files go into outputDir.
    	this(data, base, outputDir, null);
    }
    /**
     * Leaves the forced output name null, so the name comes from each filestart line.
     */
    public PdfCommandParser(Map<String, byte[]> data, String base, String outputDir, String tempDir) {
    	this(data, base, outputDir, tempDir, null);
    }
    /**
     * Only the encoding is derived here: the map's "ENCODING" bytes are decoded with the platform
     * default charset, and MS932 is used when that entry is absent.
     */
    public PdfCommandParser(Map<String, byte[]> data, String base,
	    String outputDir, String tempDir, String outName) {
		super(base);
		mPdfData = data;
		mOutputDir = outputDir;
		mTempDir = tempDir;
		byte[] enc;
		String encoding = (enc = mPdfData.get("ENCODING")) == null ? null: new String(enc);
		this.mForceFileName = outName;
		mEncoding = encoding != null ? encoding : "MS932";
	}
    
   
    /**
     * 事前に読み込んでいない書式の入ったファイルの読み込みを許可する
     * 
     * @param allow
     */
    public void setAllowFormatLoad(boolean allow) {
	mAllowFormatLoad = allow;
    }

    /**
     * 生成するPDFを圧縮する
     * 
     * @param compress
     */
    public void setCompressMode(boolean compress) {
	mIsCompress = compress;
    }

    /**
     * PDFを作成する
     * 
     * @return 作成されたファイル名
     */
    public String createPdf() {
	// Returns null without parsing when the map or mBase is missing.
	String fileName = null;
	// データが未定義の時はエラー
	if (mPdfData == null || mBase == null) {
	    return fileName;
	}

	// Any exception thrown while parsing, such as a bad number in a command, is printed and turned
	// into a null result.
	try {
	    fileName = parsePdfCommand();
	} catch (Exception e) {
	    e.printStackTrace();
	}

	return fileName;
    }

    /**
     * 書式ファイルを読み込む
     * 
     * @param base
     *            パス
     */
    public static void loadFormat(File base) {
	// Uses MS932 when no encoding is given.
	loadFormat(base, "MS932");
    }

    /**
     * 書式ファイルを読み込む
     * 
     * @param base
     *            パス
     * @param encoding
     *            文字エンコード名
     */
    public static void loadFormat(File base, String encoding) {
	// formatフォルダ内の書式ファイルを読み込む
	File dir = new File(base, "format");
	// Throws IllegalArgumentException when base has no "format" subdirectory.
	if (!dir.isDirectory()) {
	    throw new IllegalArgumentException();
	}
	for (File file : dir.listFiles()) {
	    // Only files ending in ".fmt" are handed, by absolute path, to the shared PdfFormatFactory
	    // instance; createFormat later looks formats up through the same instance.
	    if (file.getName().endsWith(".fmt")) {
		PdfFormatFactory factory = PdfFormatFactory.getInstance();
		factory.getOrCreateFormat(file.getAbsolutePath(), encoding);
	    }
	}
    }

    /**
     * コマンドを解析しPDFファイル作成
     * 
     * @return 作成されたファイル名
     */
    protected String parsePdfCommand() {
	String fileName = null;
	// The command text comes only from the "DATA" entry; its absence is reported and gives a null
	// result.
	byte[] data = mPdfData.get("DATA");

	if (data == null) {
	    System.err.println("DATA is null or unsuitable Object"); //デバッグ用
	    return fileName;
	}

	// When d_2.d is set, the raw command bytes are also written to testout.txt under mBase; a
	// failure there is printed and parsing still goes on.
	if (d_2.d) {
		try {
		    BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(mBase + File.separator + "testout.txt"));
		    out.write(data);
		    out.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	fileName = parseBytes(data);

	return fileName;
    }
    
    /**
     * Returns the name from the last filestart block, or null when reading fails or writeToFile
     * reports failure.
     */
    private String parseBytes(byte[] data) {
    	String fileName = null;

	String line;
	// PDF生成準備
	mPageSize = new PageSize();
	// A new PageSize and PdfDrawer are made for every call, but a DPI set by a pagesize command
	// stays on mPageSize for later pages of the same call.
	mCmdDrawer = new PdfDrawer();

	mCmdReader = new AbstFile();
	mCmdReader.setData(data);
	// A null result means the buffer could not be opened with mEncoding, so nothing is produced.
	if (mCmdReader.openReadFileFromBuffer(mEncoding) == null) {
	    System.err.println("data from a client cann't be read"); 
	    return null;
	}

	// Lines before a pdfstart marker are ignored; any line that contains "pdfstart" opens a block.
	while ((line = mCmdReader.readLineFromBuffer()) != null) { 
	    // コマンド解析
	    if (line.indexOf("pdfstart") >= 0) { 
		// The current line is checked for "pdfend" before the next is read, so a line holding both
		// markers closes the block at once. Lines whose trimmed text starts with "#" are skipped
		// as comments.
		while (line != null && line.indexOf("pdfend") < 0
		    && (line = mCmdReader.readLineFromBuffer()) != null) {
		    // コメント行以外のファイルコマンド
		    if (line.trim().indexOf("#") != 0 && line.indexOf("filestart") >= 0) { 
			// ファイルコマンド受理 
			// ファイル作成準備,ファイル名の取得
			StringTokenizer st = new StringTokenizer(line, ", ");
			// Drops the command token; for "filestart, out/a.pdf" the file name becomes "a.pdf",
			// because only the last name part is kept.
			st.nextToken();
			// A name forced in the constructor wins over the name in the command.
			mFileName = mForceFileName; // 指定設定
			if (mFileName == null && st.hasMoreTokens()) {
			    mFileName = new File(st.nextToken()).getName();
			}
			mCmdDrawer
				.openFile(mOutputDir + File.separator + mFileName);

			// Inside a file block only lines containing "pagestart" matter; each such line hands
			// the reading over to parsePageCommand until its pageend.
			while ((line = mCmdReader.readLineFromBuffer()) != null
				&& line.indexOf("fileend") < 0) {
			    if (line.indexOf("pagestart") >= 0) { 
				// ページコマンド受理
				parsePageCommand(line);
			    }
			}
			// Each filestart block gets its own openFile and closeFile pair on the shared drawer.
			mCmdDrawer.closeFile();

		    }
		}
	    }
	}

	mCmdReader.closeReadFileFromBuffer();

	// flush and close run only when writeToFile reports success, and only then is a file name
	// returned.
	if (mCmdDrawer.writeToFile()) {
	    mCmdDrawer.flush();
	    mCmdDrawer.close();
	    fileName = mFileName;
	}
	return fileName;
    	
    }

    /**
     * ページコマンドを処理する
     * 
     * @param line
     *            コマンド文字列
     */
    protected void parsePageCommand(String line) {
	// Collects the page's Paths into three lists so that formats, items and other paths can be
	// drawn in that fixed order after the whole page is read.
	Vector paths = new Vector();
	Vector formats = new Vector();
	Vector items = new Vector();

	String stockCmd = null;
	while ((line = mCmdReader.readLineFromBuffer()) != null
		&& line.indexOf("pageend") < 0) {
	    // 複数行の受付
	    if (line.trim().indexOf("[multiline]") == 0) {
		// Every line up to the next line starting with "[multiline]" is joined with CRLF into one
		// command. For example, lines "a" and "b" give "a\r\nb". If the stream ends first, the
		// joined text is still processed.
		line = "";
		while ((stockCmd = mCmdReader.readLineFromBuffer()) != null
			&& stockCmd.trim().indexOf("[multiline]") != 0) {
		    if (line.length() > 0) {
			line += "\r\n";
		    }
		    line += stockCmd;
		}
		stockCmd = null;
	    }

	    // Example: "pagesize, a4, 1, 300" looks up "A4" with type 1 and sets 300 DPI. Type and DPI
	    // are optional, and the DPI is truncated to an int.
	    if (line.indexOf("pagesize") >= 0) {
		// ページサイズ宣言
		StringTokenizer st = new StringTokenizer(line, ", ");
		st.nextToken(); // メインアイテム抜き
		PdfRect rect;
		int type = 0;

		String pageSize = st.nextToken().trim().toUpperCase();
		if (st.hasMoreElements()) {
		    // 種別の取得
		    type = Integer.parseInt(st.nextToken());
		}
		int dpi;
		// A DPI of zero or less leaves the earlier DPI in place.
		if (st.hasMoreElements()
			&& (dpi = (int) Float.parseFloat(st.nextToken())) > 0) {
		    // DPI値の取得
		    mPageSize.setDpi(dpi);
		}
		// 情報種設定
		if ((rect = mPageSize.getPageRect(pageSize, type)) == null) {
		    // An unknown size stops reading this page. Paths collected so far are still drawn, and
		    // the remaining lines of the page are then skipped by the file loop until the next
		    // pagestart.
		    break;
		}
		// ページ生成
		mCmdDrawer.addPage(rect);
		// Each new page gets the compression setting from setCompressMode.
		mCmdDrawer.getNowContents().setFlagCompress(mIsCompress);
		continue;
	    }
	    
	    // A formstart line produces no Path.
	    if (line.indexOf("formstart") >= 0) {
		continue;
	    }

	    Path path = parseDrawCommand(line);
	    if (path != null) {
		// Format is tested before Item, so a Path's type alone decides its list and its draw
		// order.
		if (path instanceof Format) { // 書式
		    formats.addElement(path);
		} else if (path instanceof Item) { // アイテム
		    items.addElement(path);
		} else {
		    paths.addElement(path);
		}
	    }
	}

	// アイテム調整描画
	drawPaths(mCmdDrawer.getNowContents(), formats, items, paths);
    }

    /**
     * 描画コマンド解析
     * 
     * @param line
     *            コマンド文字列
     * @return 解析されたPath
     */
    @Override
    public Path parseDrawCommand(String line) {
	// The command is the first token split on commas and spaces; for example "clip, 0, 0, 10, 10"
	// dispatches on "clip".
	Path path = null;
	StringTokenizer st = new StringTokenizer(line, ", ");

	if (!st.hasMoreTokens()) {
	    return path;
	}

	String command = st.nextToken().trim();

	// Names must match exactly. Any other name goes to the superclass parser, which may call back
	// into the create methods overridden here.
	if (command.equals("format")) {
	    path = createFormat(line);
	} else if (command.equals("itemtext")) {
	    path = createItemText(line);
	} else if (command.equals("itemimage")) {
	    path = createItemImage(line);
	} else if (command.equals("grouppolygon")) {
	    path = createGroupPolygon(line);
	} else if (command.equals("pattern")) {
	    path = createPatternedPath(line);
	} else if (command.equals("shading")) {
	    path = createShadingPath(line);
	} else if (command.equals("clip")) {
	    path = createClip(line);
	} else if (command.equals("unclip")) {
	    path = createUnclip(line);
	} else if (command.equals("path")) {
	    path = createMultiPath(line);
	} else {
	    path = super.parseDrawCommand(line);
	}

	return path;
    }

    /**
     * Requires exactly 9 tokens: command, key, width, height, x, y, x2, y2 and angle. Any other
     * count gives null.
     */
    @Override
    protected PathImage createImage(String line) {

	PathImage image = null;

	StringTokenizer tok = new StringTokenizer(line, ", ");
	if (tok.countTokens() != 9) {
	    return image;
	}

	tok.nextToken();
	String key = tok.nextToken();
	String name = "im" + key;
	float fWidth = Float.parseFloat(tok.nextToken());
	float fHeight = Float.parseFloat(tok.nextToken());
	float fX = Float.parseFloat(tok.nextToken());
	float fY = Float.parseFloat(tok.nextToken());
	float x2 = Float.parseFloat(tok.nextToken());
	float y2 = Float.parseFloat(tok.nextToken());
	float angle = Float.parseFloat(tok.nextToken());

	int[] data = null;
	byte[] pixelBytes;

	// Pixels come from the map entry "im" plus key when present; otherwise they come from the
	// image file that getImage resolves from the key.
	if ((pixelBytes = mPdfData.get(name)) == null) {
	    PdfCommandImage dataImage = getImage(key);
	    if (dataImage != null) {
		data = dataImage.getPixels();
		// For a file image, a width or height of zero or less is replaced by the image's own size.
		if (fWidth <= 0) {
		    fWidth = dataImage.getWidth();
		}
		if (fHeight <= 0) {
		    fHeight = dataImage.getHeight();
		}
		// An x2 equal to x means the edge is derived from the width: with x 10 and width 100, x2
		// becomes 10 + 100 * PT_TO_MM. The y edge is derived downward from y in the same way.
		if (x2 == fX)
		    x2 = fX + fWidth * PT_TO_MM;
		if (y2 == fY)
		    y2 = fY - fHeight * PT_TO_MM;
	    }
	} else {
	    // 4バイトずつ1画素に詰める
	    data = new int[pixelBytes.length / 4];
	    // Each 4 bytes form one big-endian int, so bytes FF 10 20 30 give 0xFF102030. Trailing
	    // bytes beyond a multiple of 4 are dropped.
	    for (int i = 0; i < data.length; i++) {
		data[i] = (pixelBytes[i << 2] << 24) | ((pixelBytes[(i << 2) + 1] & 0xFF) << 16)
			| ((pixelBytes[(i << 2) + 2] & 0xFF) << 8) | (pixelBytes[(i << 2) + 3] & 0xFF);
	    }
	}

	if (data != null) {
	    // Normalizes to the lower corner and absolute extents: x 50 with x2 10 gives x 10 and
	    // width 40.
	    float x = (fX < x2 ? fX : x2);
	    float y = (fY < y2 ? fY : y2);
	    image = new PathImage(data, fWidth, fHeight, x, y,
		    Math.abs(x2 - fX), Math.abs(y2 - fY), angle);
	}
	return image;
    }

    /**
     * JPEGイメージコマンド
     * 
     * @param line
     *            コマンド文字列
     * @return Path(PathImageJpeg)
     */
    @Override
    protected Path createJpegImage(String line) {
	// Uses the same 9-token layout as createImage, but the JPEG itself is stored and no pixels are
	// decoded here.
	PathImageJpeg image = null;

	StringTokenizer tok = new StringTokenizer(line, ", ");
	if (tok.countTokens() != 9) {
	    return image;
	}

	tok.nextToken();
	String key = tok.nextToken();
	String name = "im" + key;
	float fWidth = Float.parseFloat(tok.nextToken());
	float fHeight = Float.parseFloat(tok.nextToken());
	float fX = Float.parseFloat(tok.nextToken());
	float fY = Float.parseFloat(tok.nextToken());
	float x2 = Float.parseFloat(tok.nextToken());
	float y2 = Float.parseFloat(tok.nextToken());
	float angle = Float.parseFloat(tok.nextToken());

	PdfCommandImageJpeg jpegInfo = new PdfCommandImageJpeg();

	// Without an "im" entry, the JPEG is read from the image directory through getImagePath. Only
	// in that case is a missing x2 or y2 edge derived from the JPEG's size.
	byte[] jpegData;

	if ((jpegData = mPdfData.get(name)) == null) {
	    // ファイルから直接
	    jpegInfo.setFile(getImagePath(key));
	    try {
		jpegInfo.createImageInfo();
	    } catch (Exception e) {
		e.printStackTrace();
		return null;
	    }

	    if (x2 == fX) {
		x2 = fX + jpegInfo.getWidth() * PT_TO_MM;
	    }
	    if (y2 == fY) {
		y2 = fY - jpegInfo.getHeight() * PT_TO_MM;
	    }
	} else if (jpegData instanceof byte[]) {
	    // JPEG bytes from the map are parsed directly; a parse failure is printed and gives null.
	    try {
		jpegInfo.createImageInfo(jpegData);
	    } catch (Exception e) {
		e.printStackTrace();
		return null;
	    }
	}

	// The stored width and height always come from the parsed JPEG info, and an image is built
	// only when there is data and both sizes are positive.
	byte[] data = jpegInfo.getData();
	fWidth = jpegInfo.getWidth();
	fHeight = jpegInfo.getHeight();

	if (data != null && fWidth > 0 && fHeight > 0) {
	    float x = (fX < x2 ? fX : x2);
	    float y = (fY < y2 ? fY : y2);
	    image = new PathImageJpeg(data, fWidth, fHeight, x, y, Math
		    .abs(x2 - fX), Math.abs(y2 - fY), angle);
	}
	return image;
    }

    /**
     * フォーマットコマンド
     * 
     * @param line
     *            コマンド文字列
     * @return フォーマット
     */
    protected Format createFormat(String line) {
	// "format, name" resolves to mBase/format/name.fmt; a line with no name gives null.
	Format format = null;
	StringTokenizer st = new StringTokenizer(line, ", ");
	st.nextToken();

	if (!st.hasMoreTokens()) {
	    return format;
	}

	String formatName = mBase + File.separator
		+ "format" + File.separator
		+ st.nextToken() + "." + "fmt";
	PdfFormatFactory factory = PdfFormatFactory.getInstance();
	// When format loading is not allowed, only formats already registered in the factory, for
	// example by loadFormat, can be found; otherwise the lookup may also load the file now.
	if (mAllowFormatLoad) {
	// 書式ファイルの読み込みは事前、もしくはこのタイミングからのファイル読み込みも許可する
	    format = factory.getOrCreateFormat(formatName);
	} else {
	// 事前に読み込みをしているものしか使えない
	    format = factory.getFormat(formatName);
	}
	
	return format;
    }

    /**
     * 書式内・位置指定テキスト(インラインテキスト)コマンド
     * 
     * @param line
     *            コマンド文字列
     * @return ItemText
     */
    protected Path createItemText(String line) {
	// The line is split on "#" rather than on commas, so the text may contain commas and spaces.
	// For example, "itemtext#Hello, world#F1*title" gives text "Hello, world", format "F1" and
	// item "title".
	Path path = null;
	String text;
	StringTokenizer itemSt = new StringTokenizer(line, "#");
	itemSt.nextToken();
	text = itemSt.nextToken();

	// With fewer than three "#" segments nextToken throws, and createPdf catches the exception.
	String items = itemSt.nextToken().trim();
	StringTokenizer ist = new StringTokenizer(items, "*");
	String itemFormat, itemName;
	// The item part must split on "*" into exactly a format name and an item name; otherwise null
	// is returned.
	if (ist.countTokens() != 2) {
	    return path;
	}
	itemFormat = ist.nextToken();
	itemName = ist.nextToken();
	path = new ItemText(itemFormat, itemName, text);

	return path;
    }

    /**
     * 書式内指定イメージコマンド
     * 
     * @param line
     *            コマンド文字列
     * @return ItemImage
     */
    protected Path createItemImage(String line) {

	Path path = null;

	StringTokenizer tok = new StringTokenizer(line, ", ");
	// Requires exactly: command, image key, format name and item name.
	if (tok.countTokens() != 4) { // コマンド数チェック
	    return path;
	}

	tok.nextToken(); // チェック済み
	String imageKey = tok.nextToken();
	String format = tok.nextToken();
	String item = tok.nextToken();

	PdfCommandImage dataImage;
	int[] data = null;

	// The image is always loaded from the image directory; map payloads are not consulted here.
	// Missing images or pixels give null.
	if ((dataImage = getImage(imageKey)) == null) {
	    return path;
	}

	if ((data = dataImage.getPixels()) == null) {
	    return path;
	}

	path = new ItemImage(format, item, imageKey, data, dataImage.getWidth(),
		dataImage.getHeight());

	return path;
    }

    /**
     * 複数面ポリゴンコマンド
     * 
     * @param line
     *            コマンド文字列
     * @return Path(Polygon)
     */
    protected Path createGroupPolygon(String line) {
	Path path = null;

	StringTokenizer tok = new StringTokenizer(line, ", ");
	// 14 is only a lower bound; the real length depends on the polygon and point counts read
	// below.
	if (tok.countTokens() < 14) {
	    return path;
	}

	tok.nextToken(); // チェック済み

	// parseColor and parseFill consume their own tokens from tok, so the order of the calls
	// matches the field order in the line.
	Color color = parseColor(tok);
	boolean filled = parseFill(tok);

	// Layout after fill: the polygon count, then for each polygon its point count and that many
	// x,y pairs. For example, "2, 3, ..." means two polygons, the first with 3 points, stored as 6
	// interleaved floats.
	int numPolygon = Integer.parseInt(tok.nextToken());
	float[][] xyvalues = new float[numPolygon][];
	int numvalues = 0;
	for (int i = 0; i < numPolygon; i++) {
	    numvalues = Integer.parseInt(tok.nextToken());
	    float[] values = new float[numvalues << 1];
	    for (int j = 0; j < numvalues; j++) {
		values[j << 1] = Float.parseFloat(tok.nextToken());
		values[(j << 1) + 1] = Float.parseFloat(tok.nextToken());
	    }
	    xyvalues[i] = values;
	}

	// After all points come one line width and the dash tokens, and each polygon shares this line
	// style, color and fill.
	float lw = Float.parseFloat(tok.nextToken());

	DashPattern dash = new DashPattern(parseLinePattern(tok));
	LineStyle lineStyle = new LineStyle(lw, dash);

	PathGroupPolygon groupPath = new PathGroupPolygon();
	for (int i = 0; i < numPolygon; i++) {
	    groupPath.addPolygon(new PathPolygon(xyvalues[i], lineStyle, color,
		    filled));
	}
	path = groupPath;

	return path;
    }

    /**
     * 柄指定コマンド
     * 
     * @param line
     *            コマンド文字列
     * @return Path
     */
    protected Path createPatternedPath(String line) {
	Path path = null;

	StringTokenizer tok = new StringTokenizer(line, ", ");
	// Layout is "pattern, name, <draw command>": the name is removed and the rest is parsed again,
	// so pattern and shading prefixes can be nested.
	if (tok.countTokens() < 3) { // コマンド数チェック
	    return path;
	}

	tok.nextToken(); // チェック済み
	String pattern = tok.nextToken(); // パターン名

	// Cuts after the first occurrence of the name plus one separator. "pattern, dots, rect, ..."
	// leaves " rect, ...", and the tokenizer skips the leading space.
	int pos = line.indexOf(pattern);
	line = line.substring(pos + pattern.length() + 1, line.length());

	// A null inner Path gives null, so no pattern is applied.
	path = parseDrawCommand(line);

	if (path != null) {
	    path.setPattern(pattern);
	}

	return path;
    }

    /**
     * 傾斜指定コマンド
     * 
     * @param line
     *            コマンド文字列
     * @return Path
     */
    protected Path createShadingPath(String line) {
	Path path = null;

	StringTokenizer tok = new StringTokenizer(line, ", ");
	if (tok.countTokens() < 3) { // コマンド数チェック
	    return path;
	}

	tok.nextToken(); // チェック済み
	String shading = tok.nextToken(); // 傾斜設定名

	// Same cutting as createPatternedPath, with the shading name in place of the pattern name.
	int pos = line.indexOf(shading);
	line = line.substring(pos + shading.length() + 1, line.length());

	path = parseDrawCommand(line);

	if (path != null) {
	    path.setShading(shading);
	}

	return path;
    }

    /**
     * 3Dコマンド
     * 
     * @param line
     *            コマンド文字列
     * @return Path(Path3D)
     */
    @Override
    protected Path create3D(String line) {
	Path path = null;

	StringTokenizer tok = new StringTokenizer(line, ", ");
	int params = tok.countTokens();
	// Fields: command, key, x1, y1, x2, y2, fov, color, opacity and an optional border width.
	// Extra tokens after 11 mean a border width; without one it stays -1.
	if (params < 11) { // コマンド数チェック
	    return path;
	}

	tok.nextToken();
	String key = tok.nextToken();
	String name = "im" + key;
	float x1 = Float.parseFloat(tok.nextToken());
	float y1 = Float.parseFloat(tok.nextToken());	
	float x2 = Float.parseFloat(tok.nextToken());
	float y2 = Float.parseFloat(tok.nextToken());
	float fov = Float.parseFloat(tok.nextToken());
	Color color = parseColor(tok);
	float opacity = Float.parseFloat(tok.nextToken());
	float borderWidth = -1;
	if (params > 11) {
	    borderWidth = Float.parseFloat(tok.nextToken());
	}

	// The IDTF data must be supplied in the map as "im" plus the key; no file fallback exists
	// here.
	byte[] idtfData = null;

	// データ未指定の場合
	if ((idtfData = mPdfData.get(name)) == null) {
	    return null;
	}
	// 変換
	try {
	    // A converter failure gives null. The RuntimeExceptions thrown by convertIDTF are caught
	    // below and also give null.
	    File u3dFile = convertIDTF(idtfData);
	    if (u3dFile == null) {
		return null;
	    }
	    AbstFile af = new AbstFile();
	    // The U3D bytes are read into memory before the temp file is deleted, so Path3D holds only
	    // the bytes.
	    af.InputStreamToBuffer(u3dFile);
	    u3dFile.delete();
	    return new Path3D(af.getData(), x1, y1, x2, y2, fov, color, opacity, borderWidth);
	} catch (Exception ee) {
	    ee.printStackTrace();
	    return null;
	}
    }

    /**
     * クリップコマンド
     * 
     * @param line
     *            コマンド文字列
     * @return PathClip
     */
    protected Path createClip(String line) {
	Path path = null;

	StringTokenizer tok = new StringTokenizer(line, ", ");
	// Requires exactly: command, x1, y1, x2, y2.
	if (tok.countTokens() != 5) { // コマンド数チェック
	    return path;
	}

	tok.nextToken(); // チェック済み

	float x1 = Float.parseFloat(tok.nextToken());
	float y1 = Float.parseFloat(tok.nextToken());
	float x2 = Float.parseFloat(tok.nextToken());
	float y2 = Float.parseFloat(tok.nextToken());

	// Normalized as in createImage: corners (30, 5) and (10, 20) give origin (10, 5) and size 20
	// by 15.
	float fx = (x1 < x2) ? x1 : x2;
	float fy = (y1 < y2) ? y1 : y2;
	path = new PathClip(fx, fy, Math.abs(x2 - x1), Math
		.abs(y2 - y1));

	return path;
    }

    /**
     * 復帰コマンド
     * 
     * @param line
     *            コマンド文字列
     * @return PathClip
     */
    protected Path createUnclip(String line) {
	Path path = null;

	StringTokenizer tok = new StringTokenizer(line, ", ");
	// Only a bare "unclip" yields the argument-less PathClip; any extra token gives null.
	if (tok.countTokens() == 1) { // コマンド数チェック
	    path = new PathClip();
	}
	return path;
    }

    /**
     * 一時保存イメージの取得
     * 
     * @param key
     *            キー名
     * @return イメージ
     */
    protected PdfCommandImage getImage(String key) {
    	// A null key gives null; otherwise an image object is made for the resolved path.
    	if (key == null) {
    	    return null;
    	}

    	return new PdfCommandImage(getImagePath(key));

    }

    /**
     * 一時保存イメージファイルのフルパスを取得する
     * 
     * @param key
     *            キー名
     * @return フルパス
     */
    protected String getImagePath(String key) {
	if (key == null) {
	    return null;
	}
	// Only the last name part of the key is kept, so "sub/a.png" resolves to
	// mBase/IMAGE_DIRECTORY/a.png.
	return mBase + File.separator + IMAGE_DIRECTORY + File.separator + new File(key).getName();
    }

    /**
     * コマンド群の整理、追加アイテムでのアイテム未解決をここで行う
     * 
     * @param contents
     *            コンテンツ
     * @param formats
     *            フォーマット一覧
     * @param items
     *            アイテム一覧
     * @param paths
     *            その他パス(たいてい描画コマンド)一覧
     */
    protected void drawPaths(Contents contents, Vector formats, Vector items,
	    Vector paths) {
	// アイテム属性の解決
	setAttribute(formats, items);

	// 描画
	for (int i = 0; i < formats.size(); i++) {
	    ((Format) formats.elementAt(i)).draw(contents);
	}

	// Attributes are resolved before any drawing, and then formats, items and other paths are
	// drawn in that order, each list in command order.
	for (int i = 0; i < items.size(); i++) {
	    ((Item) items.elementAt(i)).draw(contents);
	}

	for (int i = 0; i < paths.size(); i++) {
	    ((Path) paths.elementAt(i)).draw(contents);
	}
    }

    /**
     * アイテム属性値を設定する
     * 
     * @param formats
     *            フォーマット一覧
     * @param items
     *            アイテム一覧
     */
    protected void setAttribute(Vector formats, Vector items) {

	// attribute resolve

	for (int i = 0; i < items.size(); i++) {
	    // Each item is compared with every format of equal name. When several match and define the
	    // item, the last one in command order sets the attribute.
	    ItemAttribute attribute;
	    Item item = (Item) items.elementAt(i);
	    for (int j = 0; j < formats.size(); j++) {
		Format format = (Format) formats.elementAt(j);
		if (format.getFormatName().equals(item.getFormatName())) {

		    // A format without an attribute for this item name leaves the item's attribute
		    // unchanged.
		    if ((attribute = format.getItemAttribute(item.getItemName())) != null) {
			item.setAttribute(attribute);
		    }

		}
	    }
	}
    }

    // idtf変換
    protected File convertIDTF(byte[] idtfData) {
    	// 変換ツールが設定されていない場合
    	if (mIDTFConverter == null) {
    		// The converter path is static and shared by all instances. If the property is missing
    		// it stays null, so loadProp runs again on the next call.
    		loadProp();
    	}
    	// An empty configured path also disables conversion, and the caller then gets null.
    	if (mIDTFConverter == null || mIDTFConverter.length() == 0) {
    		return null;
    	}

    	try {
    		File dirFile = null;
    		File idtfFile = null;
    		File u3dFile = null;
    		// Temp files go into mTempDir when it is set, otherwise into the output directory.
    		if (mTempDir == null) {
    			dirFile	= new File(mOutputDir);
    		} else {
    			dirFile	= new File(mTempDir);
    		}
    		// Both temp names are created before the converter runs, so its output path already
    		// exists.
    		idtfFile	=	File.createTempFile("3dAnot-",	".idtf",	dirFile);
    		u3dFile	=	File.createTempFile("3dAnot-",	".u3d",	dirFile);
    		OutputStream out = new FileOutputStream(idtfFile);

    		out.write(idtfData);
    		out.close();

    		// 変換コマンド作成
    		String[] cmd = new String[] { mIDTFConverter, "-input", idtfFile.getAbsolutePath(), "-output",
    				u3dFile.getAbsolutePath() };
    		// The converter runs with its own directory as the working directory and gets the
    		// input and output paths as absolute paths.
    		File dir = new File(mIDTFConverter).getParentFile();

    		Process ps = Runtime.getRuntime().exec(cmd, null, dir);
    		// Both output streams of the process are drained on separate threads, so a full pipe
    		// cannot block the converter while waitFor waits.
    		StreamGobbler errorGobbler = new StreamGobbler(ps.getErrorStream(),
    				"ERROR");
    		StreamGobbler loggerGobbler = new StreamGobbler(ps.getInputStream(),
    				"OUTPUT");
    		errorGobbler.start();
    		loggerGobbler.start();
    		// The IDTF input is deleted whatever the exit code; the U3D output is kept only on
    		// exit code 0.
    		int exitCode = ps.waitFor();
    		idtfFile.delete();
    		if (exitCode == 0) {
    			return u3dFile;
    		} else {
    			u3dFile.delete();
    			return null;
    		}
    	} catch (IOException e) {
    		// Checked failures are wrapped as unchecked exceptions, which create3D catches.
    		throw new RuntimeException("IDTF covnvert exception", e);
    	} catch (InterruptedException e) {
    		throw new RuntimeException("IDTF convert exception", e);
    	}
    }
    
    // プロパティロード
    protected void loadProp() {
    	try {
    		InputStream propIn = getClass().getClassLoader()
    		.getResourceAsStream("nh3dpdf.properties");
    		// Looks up nh3dpdf.properties through the class loader. A missing resource or any
    		// other load failure is ignored, so mIDTFConverter stays null and no conversion
    		// happens.
    		Properties prop = new Properties();
    		prop.load(propIn);
    		propIn.close();

    		// 変換ツールの設定有無の調査
    		mIDTFConverter = prop.getProperty("nh3d.pdf.idtfconverter");
    	} catch (Exception e) {
    		// 読み込めない場合は変換ツールなし
    	}
    }
}
