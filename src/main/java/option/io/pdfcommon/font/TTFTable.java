package option.io.pdfcommon.font;

import option.io.pdfcommon.PdfDataConst;

public abstract class TTFTable {

	String tableName; // tag of the table
	long checkSum;
	long offset; // from the beginning of the file
	int length;

	public abstract void loadFontData(TrueTypeFontFileReader fr);

	//TrueTypeの単位からPDFの単位(1/1000 em)に変換する
	public int changeTTF2PdfUnit(int value, int unitsPerEm) {
		// Multiplying first keeps precision; the int division then truncates toward zero.
		return value * PdfDataConst.GLYPH_TO_TEXT / unitsPerEm;
	}
}
