/*
 * Builds a PDF Type0 font whose descendant is a CIDFontType2, with glyph data taken from a
 * TrueType file. The constructor opens a TrueTypeFontFileReader and hands it to a TrueTypeFile.
 * loadFontDirectory reads the table directory and sets the base font name. createFont loads the
 * glyph data once, then fills the cmap stream, the embedded font data, the CID font dictionary
 * with its widths, and the font descriptor. The Name entry comes from listFontName, so
 * setListFontName should be called before createFont.
 */
package option.io.pdfcommon.font;

import java.io.FileNotFoundException;
import java.io.IOException;

import option.io.pdfcommon.object.DefinedName;
import option.io.pdfcommon.object.PdfArray;
import option.io.pdfcommon.object.PdfName;
import option.io.pdfcommon.util.PdfRect;

public class TrueTypeFont extends PdfFont {
    
    public String fontFileName;
    private TrueTypeFile trueTypeFile;
    private TrueTypeFontFileReader fontFileReader;
    private CIDFont cidFont;
    private FontDescriptor fontDescriptor;
    private int[] fontBox = new int[4];
    private String listFontName;
    private PdfName baseFontName;
    private boolean fontDataLoaded;

    /**
     * Encoding is UnicodeBigUnmarked, two-byte big-endian text with no byte order mark; the cmap
     * stream and the embedded-file holder are created empty and filled later by createFont.
     */
    public TrueTypeFont() {
        setEncoding(new Encoding("UnicodeBigUnmarked"));
        // cmapStream
        cmapStream = new CmapStream();
        // embedFontFile
        embedFontFile = new EmbedFontFile();
    }
    
    public TrueTypeFont(String fontFileName) {
        this();
        // readFont
        this.fontFileName = fontFileName;
        // If the file is missing, the exception is only printed, fontFileReader stays null, and
        // that null reader is passed on to the TrueTypeFile.
        try {
            fontFileReader = new TrueTypeFontFileReader(this.fontFileName, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // TTFFile
        trueTypeFile = new TrueTypeFile();
        trueTypeFile.fr = this.fontFileReader;
        // cidFonts
        cidFont = new CIDFont();
        // ciDSystemInfo
        new CIDSystemInfo();
        // fontDescriptor
        fontDescriptor = new FontDescriptor();
        
    }
    
    /**
     * The given text is passed to the TrueTypeFile, whose used glyph indexes, cmaps and widths
     * createFont reads later.
     */
    public void resetUesedChars(String uesedChars) {
        trueTypeFile.resetUsedChars(uesedChars);
    }

    /**
     * The Type0 font keeps this same PdfName, and createFont reuses it for the CID font and the
     * font descriptor; for example, "Arial" becomes "TTF+Arial".
     */
    private void applyBaseFontName(String fontName) {        
        // baseFont
        baseFontName = new PdfName("TTF+" + fontName);
        setBaseFont(baseFontName);
    }
    
    public void loadFontDirectory() {
        trueTypeFile.loadFontDirectory();
        applyBaseFontName(trueTypeFile.getFontName());
    }
    
    /**
     * fontDataLoaded makes LoadFontData run only on the first call; every later call still
     * rebuilds the cmap, widths and dictionaries from the current used characters.
     */
    public void createFont() {
        if (!fontDataLoaded) {
            trueTypeFile.LoadFontData();
            fontDataLoaded = true;
        }
        // usedChars
        trueTypeFile.getUsedGlyphIndexs();
        // cmapStr
        cmapStream.setCmapStr(trueTypeFile.getUsedCmaps());
        // fontData
        embedFontFile.setFontData(trueTypeFile.getFontData());
        // baseFont
        applyBaseFontName(trueTypeFile.getFontName());
        // fontBox
        fontBox = trueTypeFile.getFontBox();
        // subtype
        setSubtype(DefinedName.TYPE0);
        // Name
        setName(new PdfName(listFontName));
        // descendantFont
        setDescendantFont(cidFont);
        // Encoding
        setEncoding(getEncoding());

        // subtype
        cidFont.setSubtype(DefinedName.CIDFONTTYPE2);
        // name
        cidFont.setName(getName());
        // baseFont
        cidFont.setBaseFont(baseFontName);
        // FontDescriptor
        cidFont.setFontDescriptor(fontDescriptor);
        // CIDSystemInfo
        cidFont.setCIDSystemInfo(getEncoding().getMCIDSystemInfo());
        // dW
        cidFont.setDW(1000);
        // CIDToGIDMap
        cidFont.dict.put(CIDTOGIDMAP, new PdfName("Identity"));
        // w
        PdfArray widthsArray = new PdfArray();
        // The two arrays are read as parallel, one width per used glyph index; only widths other
        // than the DW default of 1000 are written, so glyph 36 with width 667 adds "36 [667]", and
        // a width of exactly 1000 adds nothing.
        int[] usedGIInt = trueTypeFile.getUsedGIInt();
        int[] usedGWidths = trueTypeFile.getUsedGWidths();
        for (int i = 0; i < usedGIInt.length; i++)
            if (usedGWidths[i] != 1000)
                widthsArray.addElement(usedGIInt[i] + " [" + usedGWidths[i] + "]");
        cidFont.setW(widthsArray);
        
        // fontName
        fontDescriptor.setFontName(baseFontName);
        // ascent
        fontDescriptor.setAscent(trueTypeFile.getAscent());
        // capHeight
        fontDescriptor.setCapHeight(trueTypeFile.getCapHeight());
        // descent
        fontDescriptor.setDescent(trueTypeFile.getDscent());
        // flags
        fontDescriptor.setFlags(trueTypeFile.getFlags());
        // fontBBox
        fontDescriptor.setFontBBox(new PdfRect(fontBox[0], fontBox[1], fontBox[2], fontBox[3]));
        // italicAngle
        fontDescriptor.setItalicAngle((int)trueTypeFile.getItalicAngle());
        // stemV
        fontDescriptor.setStemV(trueTypeFile.getStemV());
        // fontFile
        fontDescriptor.setMEmbedFontFile(embedFontFile);
    }
    
    public TrueTypeFile getMTrueTypeFile() {
        return trueTypeFile;
    }
    
    public void setListFontName(String name) {
        listFontName = name;
    }
    
    public String getListFontName() {
        return listFontName;
    }

    @Override
    public int charWidth(char c) {
        // The character is mapped to its glyph index, and the width is looked up under that index
        // in the used-glyph width map, so the character must already be among the used characters.
        return ((Integer)trueTypeFile.getUsedGI_GW().get(new Integer(trueTypeFile.getGlyphIndex(c)))).intValue();
    }
    
    /**
     * The match ignores case and is not tied to the end of the name, so "fonts/msgothic.TTC" gives
     * true; a name that starts with ".ttc" gives false because the index is 0.
     */
    public boolean isTrueTypeCollection() {
        if (fontFileName.toLowerCase().indexOf(".ttc") > 0)
            return true;
        else
            return false;
    }
    
    /**
     * The reader is null when opening the file failed in the constructor, so it is closed only if
     * present.
     */
    public void close() throws IOException {
        if (fontFileReader != null)
            fontFileReader.close();
    }

}
