/*
 * Reads ascent, descent and the count of full horizontal metrics from the hhea table; the 4-byte
 * version, two 2-byte metrics and 26 skipped bytes put the count at byte 34.
 */
package option.io.pdfcommon.font;

import java.io.IOException;

public class HheaTable extends TTFTable {

	int ascent;
	int descent;
	int numOfLongHorMetrics;

	public HheaTable() {
		super();
	}

	public void loadFontData(TrueTypeFontFileReader fr) {
		try {
			fr.seek(this.offset);
			// version
			fr.skipBytes(4);
			this.ascent = fr.readFWord();
			this.descent = fr.readFWord();
			// lineGap から metricDataFormat まで
			fr.skipBytes(26);
			this.numOfLongHorMetrics = fr.readUInt16();
		} catch (IOException ioex) {
			System.out.println("IOException on reading hhea data");
		}
	}
}
