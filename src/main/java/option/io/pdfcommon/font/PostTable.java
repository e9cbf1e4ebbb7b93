/*
 * Reads the italic angle from the post table, a 16.16 fixed value right after the 4-byte version.
 */
package option.io.pdfcommon.font;

import java.io.IOException;

public class PostTable extends TTFTable {

	float ItalicAngle;

	public PostTable() {
		super();
	}

	public void loadFontData(TrueTypeFontFileReader fr) {
		try {
			fr.seek(this.offset);
			// version
			fr.skipBytes(4);
			this.ItalicAngle = fr.readFixed();
		} catch (IOException ioex) {
			System.out.println("IOException on reading post data");
		}
	}
}
