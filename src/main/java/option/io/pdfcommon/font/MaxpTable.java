/*
 * Reads the glyph count from the maxp table, the 16-bit value right after the 4-byte version; on
 * an I/O error it stays 0.
 */
package option.io.pdfcommon.font;

import java.io.IOException;

public class MaxpTable extends TTFTable {

	int numGlyphs;

	public MaxpTable() {
		super();
	}

	public void loadFontData(TrueTypeFontFileReader fr) {
		try {
			fr.seek(this.offset);
			// version
			fr.skipBytes(4);
			this.numGlyphs = fr.readUInt16();
		} catch (IOException ioex) {
			System.out.println("IOException on reading maxp data");
		}
	}
}
