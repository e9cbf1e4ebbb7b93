/*
 * Reads the 10-byte PANOSE classification at byte 32 of the OS/2 table and, only for version 2 or
 * later, the cap height at byte 88; otherwise sCapHeight stays 0.
 */
package option.io.pdfcommon.font;

import java.io.IOException;

public class OS2Table extends TTFTable {

	int unitsPerEm; // from the head table
	byte[] panose = new byte[10];
	int sCapHeight; // version 2 or later

	public OS2Table() {
		super();
	}

	public void loadFontData(TrueTypeFontFileReader fr) {
		try {
			fr.seek(this.offset);
			int version = fr.readUInt16();
			fr.seek(this.offset + 32);
			fr.readFully(panose);
			if (version >= 2) {
				fr.seek(this.offset + 88);
				this.sCapHeight = fr.readInt16();
			}
		} catch (IOException ioex) {
			System.out.println("IOException on reading OS/2 data");
		}
	}
}
