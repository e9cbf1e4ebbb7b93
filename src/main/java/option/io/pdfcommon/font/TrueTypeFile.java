/*
 * Reads a TrueType font, or one font from a TrueType collection, through the shared reader in fr,
 * and turns it into the values a PDF font needs: names, flags, bounding box, metrics and glyph
 * widths. It can also build a smaller font file holding only the glyphs for the characters it was
 * given. Callers set fr, optionally call checkTTC, then LoadFontData; after that they call
 * resetUsedChars with the text, then getUsedGlyphIndexs, and only then getUsedCmaps and
 * getFontData, which rely on the sorted glyph list that step leaves. Every table object is filled
 * from the directory entry found under its tag, and several tables need values from others loaded
 * earlier.
 */
package option.io.pdfcommon.font;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

public class TrueTypeFile{
	private FontDirectory fontDirectory; // Font Directory
	private HeadTable headTable; // The 'head' Table
	private MaxpTable maxpTable; // The 'maxp' Table
	private HheaTable hheaTable; // The 'hhea' Table
	private NameTable nameTable; //　The 'name' Table
	private LocaTable locaTable; //　The 'loca' Table
	private CmapTable cmapTable; //　The 'cmap' Table
	private OS2Table os2Table; //　The 'OS/2' Table
	private PostTable postTable; //　The 'post' Table
	private HmtxTable hmtxTable; //　The 'hmtx' Table

	private String copyRightNotice; 	// from TTF name table
	private String familyName;       		// from TTF name table
	private String subFamilyName;    	// from TTF name table
	private String fullName;         		// from TTF name table
	private String fontName;				// from TTF name table
	
	private int flags;				//From TTF
	private int capHeight;			//From TTF
	private int ascent;				//From TTF
	private int descent;				//From TTF
	private float ItalicAngle;		//From TTF
	private int[] fontBox=new int[4];		//From TTF
	private byte[] panose=new byte[10];	//From TTF
	/**
	 * Maps a character code to its glyph index as an Integer; getGlyphIndex reads it.
	 */
	private Hashtable cmaps;			//From TTF
	/**
	 * Raw outline bytes keyed by glyph index, holding only glyphs whose loca length is above zero.
	 */
	private Hashtable glyphData;		//Used for embedding
	private int[] glyphWidths;		//From TTF
	/**
	 * Loca offsets relative to the start of the glyf table, one more entry than the number of
	 * glyphs, so glyph i spans offsets[i] to offsets[i+1].
	 */
	private long[] offsets;			//From TTF
	
	/**
	 * Distinct character codes as Integers, in the order they were first seen.
	 */
	private Vector usedChars=null;			//Used Chars
	private int firstChar; 					//first char
	private int lastChar;					//end char
	private Hashtable tableCollection;		//Font Table
	
	public TrueTypeFontFileReader fr; 		//Data Stream
	
    /**
     * Tags of the tables copied into a subset font, kept in the order they appear in its
     * directory; a tag is dropped when the font lacks that table.
     */
    private static String[] subsetTableNames = {"cvt ","fpgm","glyf","head","hhea","hmtx","loca","maxp","prep"};//Names of Tables
    /**
     * Indexed by the number of tables, giving the exponent for the directory header; for 9 tables
     * the entry is 3, so searchRange is (1<<3)*16 = 128 and rangeShift is (9-8)*16 = 16.
     */
    private static int[] entrySelectorTable = new int[]{
    	    0, 0, 1, 1, 2, 2, 2, 2, 3, 3,
    	    3, 3, 3, 3, 3, 3, 4, 4, 4, 4,
    	    4};
    
    /**
     * Start of each glyph in the rebuilt glyf data, numGlyphs+1 entries; unused glyphs get the
     * same value as the next one, so their length is zero.
     */
    private int[] glyfOffsets;				//For embbeding
    private byte[] glyfData;				//For embbeding
    private byte[] locaData;				//For embbeding
    /**
     * Unpadded byte count of the rebuilt glyf data, while glyfData itself is rounded up to a
     * multiple of 4.
     */
    private int glyfLength;				//For embbeding
    private int locaLength;				//For embbedding
    private int[] usedGlyphIndexes;
    private int[] usedGlyphWidths;
    /**
     * Maps each used glyph index to its converted width, built together with usedGlyphWidths.
     */
    private Hashtable usedGIGW;
    
	/**
	 * Create a TrueTypeFile instance
	 */
	public TrueTypeFile(){
		fontDirectory = new FontDirectory();
		usedChars=new Vector();
	}
	
	/**
	 * Loads the font directory and the names from the 'name' table
	 */
	public void loadFontDirectory(){
		// Reads the table directory at the directory's current offset, which checkTTC may have
		// moved to one font of a collection.
		fontDirectory.loadFontData(fr);
		
		tableCollection=fontDirectory.tableCollection;
		
		/* Name table */
		DefaultTable table = (DefaultTable)tableCollection.get("name");
		if (table != null) {
			nameTable = new NameTable();
			nameTable.tableName=table.tableName;
			nameTable.checkSum=table.checkSum;
			nameTable.offset=table.offset;
			nameTable.length=table.length;
			nameTable.loadFontData(fr);
		}
		// These copies read nameTable even when no name entry was found, so a font must carry a
		// name table.
		copyRightNotice=nameTable.copyRightNotice;
		familyName=nameTable.familyName;
		subFamilyName=nameTable.subFamilyName;
		fullName=nameTable.fullName;
		fontName=nameTable.fontName;
	}
	
	/**
	 * If the file is a TrueType collection, selects the font with the given family name
	 * @param name
	 */
	public void checkTTC(String name){
		// A collection starts with the 4-byte tag ttcf, and an ordinary font file does not, so
		// this read decides which branch runs.
		String ttc = fr.readByteString(4);
		if (ttc.equals("ttcf")) {
			try {
				// Skips the collection version so the next read is the count of font directories.
				fr.skipBytes(4);
				int numDirectories = (int) fr.readUInt32();
				long[] directoryOffsets = new long[numDirectories];
				for (int i = 0; i < numDirectories; i++)
					directoryOffsets[i] = fr.readUInt32();
				
				// Loads each font's directory and names in turn and stops at the first family name
				// that matches; when none matches, the last font read stays selected and
				// fontDirectory.offset keeps its directory offset.
				for (int i = 0; i < numDirectories; i++) {
					fontDirectory.offset=directoryOffsets[i];
					fontDirectory.loadFontData(fr);
					
					tableCollection=fontDirectory.tableCollection;
					
					/* Name table */
					DefaultTable table = (DefaultTable)tableCollection.get("name");
					
					if (table != null) {
						nameTable = new NameTable();
						nameTable.tableName=table.tableName;
						nameTable.checkSum=table.checkSum;
						nameTable.offset=table.offset;
						nameTable.length=table.length;
						nameTable.loadFontData(fr);
					}
					
					if (name.equals(nameTable.familyName)) return;
				}
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("IOException on checking ttc");
			}
		}else {
			try {
				// Not a collection: rewinds past the 4 bytes just read so the directory is read
				// from the start of the file.
				fr.seek(0);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Load Font File’s Data
	 */
	public void LoadFontData(){

		// Tables are loaded in a set order: hhea before hmtx, head and maxp before loca, and head
		// before OS/2, because each later table takes a count or format from an earlier one.
		loadFontDirectory();
		DefaultTable table = (DefaultTable)tableCollection.get("head");
		if (table != null) {
			headTable = new HeadTable();
			headTable.tableName=table.tableName;
			headTable.checkSum=table.checkSum;
			headTable.offset=table.offset;
			headTable.length=table.length;
			headTable.loadFontData(fr);
		}
		table = (DefaultTable)tableCollection.get("hhea");
		if (table != null) {
			hheaTable = new HheaTable();
			hheaTable.tableName=table.tableName;
			hheaTable.checkSum=table.checkSum;
			hheaTable.offset=table.offset;
			hheaTable.length=table.length;
			hheaTable.loadFontData(fr);
		}
		table = (DefaultTable)tableCollection.get("hmtx");
		if (table != null) {
			hmtxTable = new HmtxTable();
			hmtxTable.tableName=table.tableName;
			hmtxTable.checkSum=table.checkSum;
			hmtxTable.offset=table.offset;
			hmtxTable.length=table.length;
			//For preresent tableData
			hmtxTable.numOfLongHorMetrics=hheaTable.numOfLongHorMetrics;
			hmtxTable.loadFontData(fr);
		}
		table = (DefaultTable)tableCollection.get("maxp");
		
		if (table != null) {
			maxpTable = new MaxpTable();
			maxpTable.tableName=table.tableName;
			maxpTable.checkSum=table.checkSum;
			maxpTable.offset=table.offset;
			maxpTable.length=table.length;
			maxpTable.loadFontData(fr);
		}
		
		table = (DefaultTable)tableCollection.get("loca");
		if (table != null) {
			locaTable = new LocaTable();
			locaTable.tableName=table.tableName;
			locaTable.checkSum=table.checkSum;
			locaTable.offset=table.offset;
			locaTable.length=table.length;
			//For preresent tableData
			locaTable.indexToLocFormat=headTable.indexToLocFormat;
			locaTable.numGlyphs=maxpTable.numGlyphs;
			locaTable.loadFontData(fr);
		}
		
		table = (DefaultTable)tableCollection.get("glyf");
		if (table != null && locaTable != null) {
			glyphData=new Hashtable();
		    byte[] data;
		    int len=0;
		    // Copies each glyph's outline bytes out of glyf, using the gap between two loca
		    // offsets as its length; a glyph with a zero gap has no outline and gets no entry.
		    for (int i = 0; i < locaTable.numGlyphs; i++) {
		        if ((len=(int)(locaTable.offsets[i + 1] - locaTable.offsets[i])) > 0) {
		            data = new byte[len];
		            try {
						fr.seek(table.offset + (locaTable.offsets[i]));
						fr.read(data);
						glyphData.put(new Integer(i),data);
					} catch (IOException e) {
						e.printStackTrace();
					}
		        }
		    }
		}
		
		table = (DefaultTable)tableCollection.get("cmap");
		if (table != null) {
			cmapTable = new CmapTable();
			cmapTable.tableName=table.tableName;
			cmapTable.checkSum=table.checkSum;
			cmapTable.offset=table.offset;
			cmapTable.length=table.length;
			cmapTable.loadFontData(fr);
			cmaps=cmapTable.getCmaps();
		}
		
		table = (DefaultTable)tableCollection.get("OS/2");
		
		if (table != null) {
			os2Table = new OS2Table();
			os2Table.tableName=table.tableName;
			os2Table.checkSum=table.checkSum;
			os2Table.offset=table.offset;
			os2Table.length=table.length;
			//For preresent tableData
			os2Table.unitsPerEm=headTable.unitsPerEm;
			os2Table.loadFontData(fr);
		}
		
		table = (DefaultTable)tableCollection.get("post");
		if (table != null) {
			postTable = new PostTable();
			postTable.tableName=table.tableName;
			postTable.checkSum=table.checkSum;
			postTable.offset=table.offset;
			postTable.length=table.length;
			postTable.loadFontData(fr);
		}
		
		// Head
		if (headTable!=null){
		    // Builds the flag word from scratch: bit 6 when the italic angle is nonzero, then bits
		    // 3, 1, 18 and 0 from the first four panose bytes, with bits 2 and 17 always set.
		    headTable.flags = 0;
		    if (postTable!=null && postTable.ItalicAngle != 0)
		    	headTable.flags |= 1 << 6;
		    if (os2Table != null) {
		        if (os2Table.panose[0] == 3)
		        	headTable.flags |= 1 << 3;
		        if (os2Table.panose[1] != 0)
		        	headTable.flags |= 1 << 1;
		        if (os2Table.panose[2] >= 8)
		        	headTable.flags |= 1 << 18;
		        if (os2Table.panose[3] != 9)
		        	headTable.flags |= 1;
		    }
		    headTable.flags |= 1 << 2;
		    headTable.flags |= 1 << 17;
		}
		flags=headTable.flags;
		// Falls back to bit 5 alone when no flag bit ended up set.
		if (flags <= 0) {
			flags = (1 << 5);
		}
		// Converts the head bounding box from font units to PDF units using the font's units per
		// em.
		fontBox[0]= headTable.changeTTF2PdfUnit(headTable.xMin,headTable.unitsPerEm);
		fontBox[1]= headTable.changeTTF2PdfUnit(headTable.yMin,headTable.unitsPerEm);
		fontBox[2]= headTable.changeTTF2PdfUnit(headTable.xMax,headTable.unitsPerEm);
		fontBox[3]= headTable.changeTTF2PdfUnit(headTable.yMax,headTable.unitsPerEm);
		
		// hhea
		ascent=hheaTable.changeTTF2PdfUnit(hheaTable.ascent,headTable.unitsPerEm);
		descent=hheaTable.changeTTF2PdfUnit(hheaTable.descent,headTable.unitsPerEm);
		// Post
		if (postTable!=null)
			ItalicAngle=postTable.ItalicAngle;
		// TTF OS/2
		if (os2Table!=null) {
			panose=os2Table.panose;
			capHeight=os2Table.changeTTF2PdfUnit(os2Table.sCapHeight,headTable.unitsPerEm);
		}
		// hmtx
		glyphWidths=hmtxTable.advanceWidths;
		//Loca
		offsets=locaTable.offsets;
	}
	
	/**
	 * add usedchar from the String
	 * @param text
	 */
	public void resetUsedChars(String text){
		// Adds to what earlier calls stored rather than replacing it, and the very first character
		// ever added seeds both firstChar and lastChar.
		for (int i=0;i<text.length();i++){
			char ch=text.charAt(i);
			if (usedChars.size()==0) {
				usedChars.add(new Integer(ch));
				firstChar=ch;
				lastChar=ch;
			}else{
				// The duplicate check is a linear search, so each character is stored once
				// whatever the text repeats.
				if (usedChars.indexOf(new Integer(ch))<0)
					usedChars.add(new Integer(ch));
			}
			
			if (ch>lastChar)	lastChar=ch;
			if (ch<firstChar)	firstChar=ch;
			
		}
	}
	
	/**
	 * Pads to four hex digits in angle brackets: 0x3a gives "3a", the prefix "<00" is kept, and
	 * the result is "<003a>"; it is meant for values up to 0xFFFF.
	 */
	private static String toHex(int n) {
		String s = Integer.toHexString(n);
		return "<0000".substring(0, 5 - s.length()) + s + ">";
	}

	/**
	 * Writes the low 16 bits of s big-endian at buf[ptr] and buf[ptr+1].
	 */
	static private void writeShort(byte[] buf, int ptr, int s) {
		buf[ptr++] = (byte) (s >> 8);
		buf[ptr] = (byte) s;
	}

	/**
	 * Writes the low 32 bits of v big-endian into four bytes starting at ptr.
	 */
	static private void writeInt(byte[] buf, int ptr, long v) {
		buf[ptr++] = (byte) ((v >> 24) & 0xff);
		buf[ptr++] = (byte) ((v >> 16) & 0xff);
		buf[ptr++] = (byte) ((v >> 8) & 0xff);
		buf[ptr] = (byte) (v & 0xff);
	}
		
	/** Gets the font file, embedding only the used glyphs.
	 * @return the complete font file in a byte array
	 */    
	public byte[] getFontData(){
		// Needs getUsedGlyphIndexs to have run first, because the copy loop below walks this array
		// in ascending order alongside every glyph index.
		int[] usedGlyphs=usedGlyphIndexes;
		// only the tables that the font has
		Vector names=new Vector();
		for (int k = 0; k < TrueTypeFile.subsetTableNames.length; k++) {
			if (tableCollection.get(TrueTypeFile.subsetTableNames[k]) != null) names.add(TrueTypeFile.subsetTableNames[k]);
		}
		String[] tableNames=(String[])names.toArray(new String[names.size()]);
		
		glyfData=null;
		// One more slot than the glyph count, so the last entry marks where the final glyph ends.
		glyfOffsets=new int[locaTable.numGlyphs+1];
		
		int hit = 0;
		int tlen = 0;
		byte[] buf = null;
		int curLoca = 0;
		int tableGlyphOffset=0;
		DefaultTable table;
		
		if (fr!=null && tableCollection!=null && usedChars!=null) {
		    for (int k = 0; k < usedGlyphs.length; k++) {
	            int glyph = usedGlyphs[k];
	            // Totals the outline bytes of the used glyphs only; for lengths 10 and 6 the sum
	            // is 16, and a total of 10 would give a buffer of (10+3)&~3 = 12.
	            tlen += offsets[glyph + 1] - offsets[glyph];
	        }
	        glyfLength=tlen;
	        buf = new byte[(tlen + 3) & ~3];
	        hit = 0;
	        table=(DefaultTable)tableCollection.get("glyf");
	        for (int k = 0; k < glyfOffsets.length; ++k) {
	            glyfOffsets[k] = tableGlyphOffset;
	            // The cursor hit moves only when k reaches the next used glyph, so used glyphs are
	            // packed back to back and every other glyph gets a zero-length slot at the current
	            // position.
	            if (hit < usedGlyphs.length && usedGlyphs[hit] == k) {
	                hit++;
	                glyfOffsets[k] = tableGlyphOffset;
	                long start = offsets[k];
	                int len = (int) (offsets[k + 1] - start);
	                if (len > 0) {
	                    try {
							fr.seek(table.offset+start);
							fr.readFully(buf, tableGlyphOffset, len);
							tableGlyphOffset += len;
						} catch (IOException e) {
							e.printStackTrace();
						}
	                }
	            }

	        }
	        glyfData=buf;
	        
	        // Short-format loca uses 2 bytes per entry and long format uses 4, so 101 entries take
	        // 202 or 404 bytes before padding.
	        if (locaTable.indexToLocFormat == 0) {
	            tlen=(glyfOffsets.length << 1);
	        }
	        else {
	            tlen=(glyfOffsets.length << 2);
	        }
	        buf = new byte[(tlen + 3) & ~3];
	        locaData=buf;
	        locaLength=tlen;
	        
	        curLoca = 0;
	        for (int k = 0; k < glyfOffsets.length; ++k) {
	            if (locaTable.indexToLocFormat == 0) {
	                // Short-format loca stores half the real offset, so an offset of 40 is written
	                // as 20.
	                writeShort(buf, curLoca, glyfOffsets[k] / 2);
	                curLoca += 2;
	            }
	            else {
	                writeInt(buf, curLoca, glyfOffsets[k]);
	                curLoca += 4;
	            }
	        }
		}
	    
		// The directory is a 12-byte header plus 16 bytes per table: 9 tables give 156 bytes.
		int dirSize = 12 + tableNames.length * 16;
		
		// Count tablesSize
		int tablesSize = 0;
		for (int k = 0; k < tableNames.length; k++) {

			if (tableNames[k] == "glyf" ||
				tableNames[k] == "loca") continue;
            table=(DefaultTable)tableCollection.get(tableNames[k]);
            
            // Each copied table is padded to a 4-byte boundary, which keeps every table's offset
            // aligned.
            tablesSize += (table.length + 3) & ~3;

		}
		// The rebuilt loca and glyf replace the original ones, and their buffers were already
		// padded when made.
		tablesSize+=locaData.length;
		tablesSize+=glyfData.length;
		
		// Font family FONTTABLE Count tablesSize End

		int dataSize = tablesSize + dirSize;
		// Offset to fontData Array
		int offset = 12 + (16 * tableNames.length);
		byte[] fontData = new byte[dataSize];

		int p = 0;
		// Font data Begin
		writeInt(fontData, p, 0x00010000);
		p += 4;
		writeShort(fontData, p, tableNames.length);
		p += 2;
		int entrySelector = entrySelectorTable[tableNames.length];
		writeShort(fontData, p, (1 << entrySelector) << 4);
		p += 2;
		writeShort(fontData, p, entrySelector);
		p += 2;
		writeShort(fontData, p,
				(tableNames.length - (1 << entrySelector)) << 4);
		p += 2;
		
	    for (int k = 0; k < tableNames.length; ++k) {
	        String name = tableNames[k];

	        try {
	        	// The tag's four ASCII bytes are written as they are, including the trailing space
	        	// of "cvt ".
	        	byte[] nameb=name.getBytes("ISO-8859-1");
	        	System.arraycopy(nameb, 0, fontData, p, nameb.length);
	        }catch(UnsupportedEncodingException e){
	        	e.printStackTrace();
	        }
	        p += 4;

            table=(DefaultTable)tableCollection.get(tableNames[k]);
            
            // The checksum and length of glyf and loca are computed from the rebuilt data, and the
            // new length is written back into the shared table entry; all other tables keep the
            // checksum and length read from the font.
            if (name=="glyf") {
                writeInt(fontData, p, calculateChecksum(glyfData));
                table.length=glyfLength;
            }else if (name=="loca") {
                writeInt(fontData, p, calculateChecksum(locaData));
                table.length=locaLength;
            }else{
                writeInt(fontData, p, table.checkSum);
            }
            p += 4;
            
            writeInt(fontData, p, offset);
            p += 4;

            // The offset advances by the padded length while the entry records the unpadded one,
            // as table lengths exclude padding.
            int len = (table.length + 3) & ~3;
            writeInt(fontData, p, table.length);
            p += 4;

            offset += len;
        }

        // Writes table bodies in the same order as their directory entries, so each body lands at
        // the offset recorded for it.
        for (int k = 0; k < tableNames.length; ++k) {
            table=(DefaultTable)tableCollection.get(tableNames[k]);
            if (tableNames[k]=="glyf"){
            	System.arraycopy(glyfData, 0, fontData, p, glyfData.length);
            	p+=glyfData.length;
            }else if (tableNames[k]=="loca"){
            	System.arraycopy(locaData, 0, fontData, p, locaData.length);
            	p+=locaData.length;
            }else{
	            try {
					fr.seek(table.offset);
					fr.readFully(fontData, p, table.length);
					// Padding bytes are left at zero because the array starts zeroed.
					p += (table.length + 3) & ~3;
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
        }

		return fontData;
	}
	
	/**
	 * Get all the used char's index
	 */
	public void getUsedGlyphIndexs(){
		
		// Each distinct glyph is listed once even when several characters map to it.
		if (usedChars!=null) {
			Vector cs=new Vector();
			for (int i=0;i<usedChars.size();i++){
				Integer g=new Integer(getGlyphIndex(((Integer)usedChars.elementAt(i)).intValue()));
				if (!cs.contains(g)) cs.add(g);
			}
			
		    // Glyph 0 is added whenever any glyph is used, so the subset always keeps it.
		    if (cs.size() > 0 && !cs.contains(new Integer(0))) {
		    	cs.add(new Integer(0));
		    }

		    usedGlyphIndexes=new int[cs.size()];
		    for (int i=0;i<cs.size();i++){
		    	usedGlyphIndexes[i]=((Integer)cs.elementAt(i)).intValue();
		    }
		    
		    // Sorting is needed by getFontData's single forward pass and gives getUsedCmaps its
		    // lowest and highest glyph.
		    Arrays.sort(usedGlyphIndexes);
		    usedGlyphWidths=new int[usedGlyphIndexes.length];
		    usedGIGW=new Hashtable();
		    for (int i=0;i<usedGlyphIndexes.length;i++){
		    	//Set used glyph width
		   		usedGlyphWidths[i]=hmtxTable.changeTTF2PdfUnit(hmtxTable.advanceWidths[usedGlyphIndexes[i]],headTable.unitsPerEm);
		   		//Hashtable index is usedGlyphIndexes,value is usedGlyphWidths
		   		usedGIGW.put(new Integer(usedGlyphIndexes[i]),new Integer(usedGlyphWidths[i]));
		    }
		}
	}
	
	/**
	 * Get All used cmaps
	 * @return a string represented All used cmaps
	 */
	public String getUsedCmaps(){
		// The first and last glyph come from usedGlyphIndexes, so getUsedGlyphIndexs must have run
		// after the last resetUsedChars.
		if (usedChars.size()==0) return null;
		int firstGlyph=usedGlyphIndexes[0];
		int lastGlyph=usedGlyphIndexes[usedGlyphIndexes.length-1];
		StringBuffer s = new StringBuffer();
        s.append("/CIDInit /ProcSet findresource begin\n");
        s.append("12 dict begin\n");
        s.append("begincmap\n");
        s.append("/CIDSystemInfo\n");
        s.append("<< /Registry (Adobe)\n");
        s.append("/Ordering (UCS)\n");
        s.append("/Supplement 0\n");
        s.append(">> def\n");
        s.append("/CMapName /Adobe-Identity-UCS def\n");
        s.append("/CMapType 2 def\n");
        s.append("1 begincodespacerange\n");
        // One codespace range from the lowest to the highest used glyph index, each as a 4-digit
        // hex code.
        s.append(toHex(firstGlyph));
        s.append(toHex(lastGlyph));
        s.append("\nendcodespacerange\n");
        
        for (int i=0;i<usedChars.size();i++){
        	// at most 100 entries a block
        	if (i%100==0) {
        		if (i>0) s.append("endbfrange\n");
        		s.append(Math.min(100, usedChars.size()-i));
        		s.append(" beginbfrange\n");
        	}
        	
        	int unicode=((Integer)usedChars.elementAt(i)).intValue();
        	
        	int index = getGlyphIndex(unicode);
        	
            // Every range covers a single glyph, mapping that glyph code to the character's code.
            s.append(toHex(index));
            s.append(" ");
            s.append(toHex(index));
            s.append(" ");
            s.append(toHex(unicode));
            s.append("\n");
        }
        
        s.append("endbfrange\n");
        s.append("endcmap\n");
        s.append("CMapName currentdict /CMap defineresource pop\n");
        s.append("end end\n");
		return s.toString();
	}
	
	//Return all the TTF file values Get& Set methods
	public CmapTable getMCmapTable() {
		return cmapTable;
	}
	public FontDirectory getMFontDirectory() {
		return fontDirectory;
	}
	public HeadTable getMHeadTable() {
		return headTable;
	}
	public HheaTable getMHheaTable() {
		return hheaTable;
	}
	public LocaTable getMLocaTable() {
		return locaTable;
	}
	public MaxpTable getMMaxpTable() {
		return maxpTable;
	}
	public NameTable getMNameTable() {
		return nameTable;
	}
	public int getAscent() {
		return ascent;
	}
	public int getCapHeight() {
		return capHeight;
	}
	/**
	 * @return the glyph index of the char, 0 (.notdef) when the font lacks it
	 */
	public int getGlyphIndex(int c) {
		// A character missing from cmaps, or a null map, gives 0 rather than an error.
		Integer g=(Integer)cmaps.get(new Integer(c));
		return g==null ? 0 : g.intValue();
	}
	public Hashtable getCmaps() {
		return cmaps;
	}

	public String getCopyRightNotice() {
		return copyRightNotice;
	}
	public int getDscent() {
		return descent;
	}
	public String getFamilyName() {
		return familyName;
	}
	public int getFirstChar() {
		return firstChar;
	}
	public int getFlags() {
		return flags;
	}
	public int[] getFontBox() {
		return fontBox;
	}
	public String getFontName() {
		return fontName;
	}
	public String getFullName() {
		return fullName;
	}
	public Hashtable getGlyphData() {
		return glyphData;
	}
	public int[] getGlyphWidths() {
		return glyphWidths;
	}
	public float getItalicAngle() {
		return ItalicAngle;
	}
	public int getLastChar() {
		return lastChar;
	}
	public HmtxTable getMHmtxTable() {
		return hmtxTable;
	}
	public OS2Table getMOS2Table() {
		return os2Table;
	}
	public PostTable getMPostTable() {
		return postTable;
	}
	public long[] getOffsets() {
		return offsets;
	}
	public byte[] getPanose() {
		return panose;
	}
	public int getStemV() {
		// Always 0; this value is not read from the font.
		return 0;
	}
	public String getSubFamilyName() {
		return subFamilyName;
	}
	public Vector getUsedChars() {
		return usedChars;
	}
	public void setMCmapTable(CmapTable mCmapTable) {
		cmapTable = mCmapTable;
	}
	public void setMFontDirectory(FontDirectory mFontDirectory) {
		fontDirectory = mFontDirectory;
	}
	public void setMHeadTable(HeadTable mHeadTable) {
		headTable = mHeadTable;
	}
	public void setMHheaTable(HheaTable mHheaTable) {
		hheaTable = mHheaTable;
	}
	public void setMLocaTable(LocaTable mLocaTable) {
		locaTable = mLocaTable;
	}
	public void setMMaxpTable(MaxpTable mMaxpTable) {
		maxpTable = mMaxpTable;
	}
	public void setMNameTable(NameTable mNameTable) {
		nameTable = mNameTable;
	}
	
	
	/**
	 * Adds the data as big-endian 32-bit words by summing each byte position on its own; shifting
	 * and adding the four sums gives the same total modulo 2^32, and bytes past the last full word
	 * are not counted.
	 */
	protected int calculateChecksum(byte b[]) {
		int len = b.length / 4;
		
		int v0 = 0;
		int v1 = 0;
		int v2 = 0;
		int v3 = 0;
		int p = 0;
		for (int i = 0; i < len; i++) {
			v3 += ((int) b[p++]) & 0xff;
			v2 += ((int) b[p++]) & 0xff;
			v1 += ((int) b[p++]) & 0xff;
			v0 += ((int) b[p++]) & 0xff;
		}
		return v0 + (v1 << 8) + (v2 << 16) + (v3 << 24);
	}
	
	public static void main(String[] args) {
		try {
			// Loads one font from a fixed path and registers a character; it writes nothing out.
			TrueTypeFontFileReader fr = new TrueTypeFontFileReader("d:\\HGRPP1.TTC","r");
			TrueTypeFile ttfile=new TrueTypeFile();
			ttfile.fr=fr;
			ttfile.LoadFontData();
			ttfile.resetUsedChars("日");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Valid only after getUsedGlyphIndexs; before that these return null.
	 */
	public Hashtable getUsedGI_GW(){return usedGIGW;}
	public int[] getUsedGIInt(){return usedGlyphIndexes;}
	public int[] getUsedGWidths(){return usedGlyphWidths;}
}
