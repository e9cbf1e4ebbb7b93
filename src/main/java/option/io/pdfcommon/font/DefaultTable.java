/*
 * A TTFTable whose loadFontData does nothing, so no data is read for it.
 */
package option.io.pdfcommon.font;

public class DefaultTable extends TTFTable {

	public DefaultTable() {
		super();
	}

	public void loadFontData(TrueTypeFontFileReader fr) {
	}
}
