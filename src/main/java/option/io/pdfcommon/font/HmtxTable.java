/*
 * Fills advanceWidths from the hmtx table at offset; numOfLongHorMetrics must be set before the
 * call, and glyphs past it repeat the last width.
 */
package option.io.pdfcommon.font;

import java.io.IOException;

public class HmtxTable extends TTFTable {

	int numOfLongHorMetrics; // from the hhea table
	int[] advanceWidths; // for every glyph

	public HmtxTable() {
		super();
	}

	public void loadFontData(TrueTypeFontFileReader fr) {
		try {
			fr.seek(this.offset);
			// Long metrics take 4 bytes and trailing lsbs 2, so length 412 with 100 long metrics
			// gives 100 + 12/2 = 106 glyphs.
			int numGlyphs = numOfLongHorMetrics + (length - 4 * numOfLongHorMetrics) / 2;
			advanceWidths = new int[numGlyphs];
			int lastWidth = 0;
			for (int i = 0; i < numOfLongHorMetrics; i++) {
				lastWidth = fr.readUInt16();
				advanceWidths[i] = lastWidth;
				// lsb
				fr.skipBytes(2);
			}
			//残りの字形は最後の幅を繰り返す
			for (int i = numOfLongHorMetrics; i < numGlyphs; i++) {
				advanceWidths[i] = lastWidth;
			}
		} catch (IOException ioex) {
			System.out.println("IOException on reading hmtx data");
		}
	}
}
