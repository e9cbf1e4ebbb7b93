/*
 * Reads the table directory of a TrueType file at this table's offset and maps each four-character
 * tag to a record of checksum, offset and length. For a collection it follows the first face's
 * offset and reads that face's directory instead. A later record with the same tag replaces the
 * earlier one. An I/O error is only printed, which leaves whatever records were already read.
 */
package option.io.pdfcommon.font;

import java.io.IOException;
import java.util.Hashtable;

public class FontDirectory extends TTFTable {

	//タグと DefaultTable の対応付け
	Hashtable tableCollection;

	public FontDirectory() {
		super();
	}

	public void loadFontData(TrueTypeFontFileReader fr) {
		tableCollection = new Hashtable();
		try {
			// Offset table
			fr.seek(this.offset);
			long sfntVersion = fr.readUInt32();
			if (sfntVersion == 0x74746366L) {
				// 'ttcf': a collection read from its start gives its first face
				fr.skipBytes(8);
				fr.seek(fr.readUInt32());
				sfntVersion = fr.readUInt32();
			}
			int numTables = fr.readUInt16();
			@SuppressWarnings("unused")
			int searchRange = fr.readUInt16();
			@SuppressWarnings("unused")
			int entrySelector = fr.readUInt16();
			@SuppressWarnings("unused")
			int rangeShift = fr.readUInt16();

			// Table records
			byte[] tag = new byte[4];
			for (int i = 0; i < numTables; i++) {
				DefaultTable table = new DefaultTable();
				fr.readFully(tag);
				table.tableName = new String(tag, "ISO-8859-1");
				table.checkSum = fr.readUInt32();
				table.offset = fr.readUInt32();
				table.length = (int) fr.readUInt32();
				tableCollection.put(table.tableName, table);
			}
		} catch (IOException ioex) {
			System.out.println("IOException on reading font directory");
		}
	}
}
