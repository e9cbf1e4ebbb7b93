/*
 * Parses a TrueType cmap table into a map from character code to glyph ID. loadFontData first
 * reads the subtable directory (platform, encoding and offset for each record), then visits each
 * subtable; only format 4 is decoded, and other formats just print a message. Each format 4
 * subtable overwrites the shared arrays and adds its mappings to cmaps, so a later subtable
 * replaces an earlier one's glyph for the same code. getCmaps returns the accumulated map.
 */
package option.io.pdfcommon.font;

import d.d_2;

import java.io.IOException;
import java.util.Hashtable;

public class CmapTable extends TTFTable {

	private int numSubtables;
	
	private int[] platformIds;
	private int[] encodingIds;
	private long[] offsets;

	private int[] formats;
	private int[] lengths;
	private int[] languages;
	private int[] endCodes;
	private int[] startCodes;
	private int[] idDeltas;
	private int[] idRangeOffsets;
	private int[] glyphIdArray;
	
	//コードポイントと字形IDの対応付け
	private Hashtable cmaps = new Hashtable();

	public CmapTable() {
		super();
		
	}
	
	public void loadFontData(TrueTypeFontFileReader fr) {
		try {
			// Cmap table information
			fr.seek(this.offset);
			@SuppressWarnings("unused")
			int version = fr.readUInt16();
			this.numSubtables = fr.readUInt16();
			platformIds = new int[numSubtables];
			encodingIds = new int[numSubtables];
			offsets = new long[numSubtables];
			formats = new int[numSubtables];
			lengths = new int[numSubtables];
			languages = new int[numSubtables];
			for (int i = 0; i < numSubtables; i++) {
				// Records are 8 bytes each after the 4-byte header, so record 2 starts at offset +
				// 4 + 16 = offset + 20.
				fr.seek(this.offset + 4L + (i << 3));
				platformIds[i] = fr.readUInt16();
				encodingIds[i] = fr.readUInt16();
				offsets[i] = fr.readUInt32();
			}

			// Cmap format information
			for (int i = 0; i < numSubtables; i++) {
				// Subtable offsets are counted from the start of the cmap table.
				fr.seek(this.offset + offsets[i]);
				formats[i] = fr.readUInt16();
				lengths[i] = fr.readUInt16();
				languages[i] = fr.readUInt16();
				if (formats[i] == 0) {
					// Format 0: Byte encoding table
					if(d_2.d) System.out.println("処理未定");
				} else if (formats[i] == 4) {
					// Format 4: Segment mapping to delta values
					int segCountX2 = fr.readUInt16();
					@SuppressWarnings("unused")
					int searchRange = fr.readUInt16();
					@SuppressWarnings("unused")
					int entrySelector = fr.readUInt16();
					@SuppressWarnings("unused")
					int rangeShift = fr.readUInt16();
					int segCount = segCountX2 / 2;
					
					endCodes = new int[segCount];
					startCodes = new int[segCount];
					idDeltas = new int[segCount];
					idRangeOffsets = new int[segCount];
					//idRangeOffset と glyphIdArray の幅は2bytes
					glyphIdArray = new int[Math.max(0, (lengths[i]-16-(segCount*4*2))/2)];

					//最後のendCodesは0xffff
					for (int j = 0; j < segCount; j++) {
						endCodes[j] = fr.readUInt16();
					}
					// Skips the 2-byte pad that lies between endCodes and startCodes.
					fr.skipBytes(2);
					for (int j = 0; j < segCount; j++) {
						startCodes[j] = fr.readUInt16();
					}
					for (int j = 0; j < segCount; j++) {
						idDeltas[j] = fr.readUInt16();
					}
					for (int j = 0; j < segCount; j++) {
						idRangeOffsets[j] = fr.readUInt16();
					}
					for (int j = 0; j < glyphIdArray.length; j++) {
						glyphIdArray[j] = fr.readUInt16();
					}

					for (int j = 0; j < segCount; j++) {
						// Any segment ending at 0xFFFF is skipped entirely, including the required
						// final segment.
						for (int c = startCodes[j]; c <= endCodes[j] && endCodes[j] != 0xFFFF; c++) {
							int glyphID = 0;
							if (idRangeOffsets[j] == 0) {
								//idRangeOffsetが0ならば、idDelta[i]を足し算して字形IDを求める
								glyphID = c + idDeltas[j];
								// Addition is modulo 65536; code 0x41 with delta 0xFFE3 gives
								// (65+65507) & 0xFFFF = 36.
								glyphID = glyphID & 0xFFFF;
							} else {
								//idRangeOffset[i]/2 + (c - startCode[i]) + i - segCount
								//を使わって、GlyphIdArray[]を参照する
								int glyphInx = ((idRangeOffsets[j] / 2) + (c - startCodes[j]) + j) - segCount;
								// An index outside glyphIdArray leaves the glyph at 0.
								if (glyphInx >= 0 && glyphInx < glyphIdArray.length) {
									glyphID = glyphIdArray[glyphInx]
											+ idDeltas[j];
									glyphID = glyphID & 0xFFFF;
								}
							}
							//この時点でのcは文字コードのコードポイント値
							//glyphIDはそれに対応する字形ID値
							cmaps.put(new Integer(c), new Integer(glyphID));
						}
					}
				} else {
					System.out.println("cmap unsupported format [" + formats[i] + "]");
				}
			}
		} catch (IOException ioex) {
			// Parsing stops at the first read error, and mappings already stored are kept.
			System.out.println("IOException on reading cmap data");
		}
	}

	public Hashtable getCmaps() {
		return this.cmaps;
	}

	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[ ");
		sb.append("Class: CmapTable ");
		sb.append(" cmap.size: " + cmaps.size() + " ");
		sb.append(" ]");
		return sb.toString();
	}
}
