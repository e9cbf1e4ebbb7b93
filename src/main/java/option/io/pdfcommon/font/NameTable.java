/*
 * Picks the strings for name ids 0, 1, 2, 4 and 6 out of the name table, preferring Windows
 * records and falling back, id by id, to Macintosh ones. Windows strings are decoded as UTF-16BE
 * and Mac strings as ISO-8859-1. Ids 3, 5 and anything above 6 are skipped.
 */
package option.io.pdfcommon.font;

import java.io.IOException;

public class NameTable extends TTFTable {

	String copyRightNotice; // name id 0
	String familyName; // name id 1
	String subFamilyName; // name id 2
	String fullName; // name id 4
	String fontName; // name id 6

	public NameTable() {
		super();
	}

	public void loadFontData(TrueTypeFontFileReader fr) {
		try {
			fr.seek(this.offset);
			@SuppressWarnings("unused")
			int format = fr.readUInt16();
			int count = fr.readUInt16();
			int stringOffset = fr.readUInt16();

			//name id 0,1,2,4,6 の文字列
			String[] winNames = new String[7];
			boolean[] winJapanese = new boolean[7];
			String[] macNames = new String[7];
			for (int i = 0; i < count; i++) {
				// Records are 12 bytes each after the 6-byte header, and each one is sought
				// explicitly because readString moves the file position to the string data.
				fr.seek(this.offset + 6L + i * 12L);
				int platformId = fr.readUInt16();
				@SuppressWarnings("unused")
				int encodingId = fr.readUInt16();
				int languageId = fr.readUInt16();
				int nameId = fr.readUInt16();
				int len = fr.readUInt16();
				int strOffset = fr.readUInt16();
				if (nameId > 6 || nameId == 3 || nameId == 5) continue;

				if (platformId == 3) {
					// Windows: 日本語があれば日本語、なければ最初のもの
					if (winJapanese[nameId]) continue;
					// For example, with id 1 records in languages 0x0409 then 0x0411, the first is
					// kept, the Japanese one then replaces it and locks the slot, and any later
					// record for that id is skipped.
					if (winNames[nameId] != null && languageId != 0x0411) continue;
					winNames[nameId] = readString(fr, stringOffset + strOffset, len, "UTF-16BE");
					winJapanese[nameId] = (languageId == 0x0411);
				} else if (platformId == 1) {
					// Macintosh: 最初のもの
					if (macNames[nameId] != null) continue;
					macNames[nameId] = readString(fr, stringOffset + strOffset, len, "ISO-8859-1");
				}
			}

			//Windowsの名前がない場合はMacintoshの名前を使う
			for (int i = 0; i < winNames.length; i++) {
				if (winNames[i] == null) winNames[i] = macNames[i];
			}
			this.copyRightNotice = winNames[0];
			this.familyName = winNames[1];
			this.subFamilyName = winNames[2];
			this.fullName = winNames[4];
			this.fontName = winNames[6];
		} catch (IOException ioex) {
			System.out.println("IOException on reading name data");
		}
	}

	private String readString(TrueTypeFontFileReader fr, long pos, int len, String encoding) throws IOException {
		byte[] b = new byte[len];
		fr.seek(this.offset + pos);
		fr.readFully(b);
		return new String(b, encoding);
	}
}
