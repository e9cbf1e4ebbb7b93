/*
 * Builds a PDF from a command script read from input.txt in the working directory. main loads the
 * file, stores its data in a Hashtable under the key DATA, configures the static FontFactory, then
 * passes the table and paths to PdfCommandParser and calls createPdf with compression off. A
 * static initializer also assembles two sample scripts around a timestamped file name.
 */
package option.io.pdfcommon.test;

import com.kt.io.AbstFile;
import com.kt.util.UtilDate;

import d.d_2;

import java.io.File;
import java.util.Hashtable;

import option.io.pdfcommon.command.PdfCommandParser;
import option.io.pdfcommon.font.FontFactory;

public class Test {

    public Test() {
    }
	
  private static String filename = "test" + UtilDate.getYear() + "-"
	 + UtilDate.getMonth() + "-"
	 + UtilDate.getDay() + "_"
	 + UtilDate.getHour() + "："
	 + UtilDate.getMin() + "："
	 + UtilDate.getSec() + ".pdf";

  static {
    // Commands nest pdfstart, filestart and pagestart, then close them in reverse order; fileend
    // repeats the file name and pageend the page index given at their start.
    String[] testData = new String[] {
	 "pdfstart",
	 "filestart," + filename,
	 "pagestart,0",
	 "pagesize,A4,0",

	 "#rect 96,178,145,161,0,0,255,1,0.0242,0,0",
	 "#text #4#147*140*ＭＳ 明朝*4*0*0*0*0*0*0*0*100*spaceX*1",
	 "#text " +
	 "#あいうえお#147*140*ＭＳ 明朝*3.0*0*0*0*0*0*0.0*-0.0*15.0*spaceX*0",

	 "polygon 255,0,255,0,4,91,273,107.5,273,107.5,280,91,280,0.1515,0,0",
	 "polygon 255,0,255,0,4,91,273,107.5,273,107.5,280,91,280,0.1515,0,0",

	 //endpage
	 "pageend,0",
	 //end file
	 "fileend," + filename,
	 //endpdf
	 "pdfend"
    };

      // Between the two [multiline] markers a path block holds two closed subpaths, followed by
      // fill and stroke entries before path,end.
      String[] testData2 = new String[] {
	 "pdfstart",
	 "filestart," + filename,

	 "pagestart,0",
	 "pagesize,A4,0",
	 "polygon 255,0,255,0,4,91,273,107.5,273,107.5,280,91,280,0.1515,0,0",
	 "polygon 255,0,255,0,4,91,273,107.5,273,107.5,280,91,280,0.1515,0,0",

	 "[multiline]",
	 "path,start",
	 "moveto,100,100",
	 "lineto,120,100",
	 "bezier1,135,100,135,120,120,120",
	 "lineto,100,120",
	 "close",

	 "moveto,105,105",
	 "lineto,125,105",
	 "lineto,125,115",
	 "lineto,105,115",
	 "close",

	 "fill,0,0,0,0",
	 "stroke,255,0,0,1,0,0",

	 "path,end",
	 "[multiline]",

	 //endpage
	 "pageend,0",
	 //end file
	 "fileend," + filename,
	 //endpdf
	 "pdfend"
    };

  }

  /**
   * main
   *
   * @param args String[]
   */
  public static void main(String[] args) {
	Hashtable data = new Hashtable();

	String filepath = "./";
	String outpath = "./";
	//input file open
	String inputFileName = "input.txt";
	AbstFile currentFile = new AbstFile();
	currentFile.InputStreamToBuffer(new File(filepath, inputFileName));

	data.put("DATA", currentFile.getData());

	//デバッグ
	d_2.d = true;
	FontFactory.setFontDirectory("C:\\WINNT\\Fonts");

	FontFactory.addExtension("ttf");

	FontFactory.addExtension("ttc");
	// Each row holds three strings: a face name as it appears in text commands such as ＭＳ 明朝 in
	// the sample scripts, a font file base name, and a third value that differs between the two
	// rows sharing msgothic.
	String[][] useFonts = {
	    {
	    "ＭＳ ゴシック", "msgothic", "0"},
	    {
	    "ＭＳ Ｐゴシック", "msgothic", "1"},
	    {
	    "ＭＳ 明朝", "msmincho", "0"}
	};

	FontFactory.setUseFonts(useFonts);
	PdfCommandParser parser = new PdfCommandParser(data, filepath, outpath);
	parser.setCompressMode(false);
	parser.createPdf();

  }
}
