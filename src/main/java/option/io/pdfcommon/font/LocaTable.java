package option.io.pdfcommon.font;

import java.io.IOException;

public class LocaTable extends TTFTable {

	int indexToLocFormat; // from the head table
	int numGlyphs; // from the maxp table
	long[] offsets; // numGlyphs + 1 entries

	public LocaTable() {
		super();
	}

	public void loadFontData(TrueTypeFontFileReader fr) {
		try {
			fr.seek(this.offset);
			offsets = new long[numGlyphs + 1];
			for (int i = 0; i <= numGlyphs; i++) {
				if (indexToLocFormat == 0) {
					// short format: offset / 2
					offsets[i] = fr.readUInt16() * 2L;
				} else {
					offsets[i] = fr.readUInt32();
				}
			}
		} catch (IOException ioex) {
			System.out.println("IOException on reading loca data");
		}
	}
}
