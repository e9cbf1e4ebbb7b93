package option.io.pdfcommon.font;

import java.io.IOException;

public class HeadTable extends TTFTable {

	int unitsPerEm;
	int xMin;
	int yMin;
	int xMax;
	int yMax;
	int indexToLocFormat; // 0: short offsets, 1: long offsets
	int flags; // set by TrueTypeFile, not read from the file

	public HeadTable() {
		super();
	}

	public void loadFontData(TrueTypeFontFileReader fr) {
		try {
			fr.seek(this.offset);
			// version, fontRevision, checkSumAdjustment, magicNumber, flags
			fr.skipBytes(18);
			this.unitsPerEm = fr.readUInt16();
			// created, modified
			fr.skipBytes(16);
			this.xMin = fr.readInt16();
			this.yMin = fr.readInt16();
			this.xMax = fr.readInt16();
			this.yMax = fr.readInt16();
			// macStyle, lowestRecPPEM, fontDirectionHint
			fr.skipBytes(6);
			this.indexToLocFormat = fr.readInt16();
		} catch (IOException ioex) {
			System.out.println("IOException on reading head data");
		}
	}
}
