/*
 * Builds a Type 3 PDF font: the constructor fixes the subtype, the font matrix and a fresh
 * encoding, setCharProc registers glyph procedures on that encoding, and write prepares the
 * encoding before the inherited output.
 */
package option.io.pdfcommon.font;

import option.io.pdfcommon.document.PdfDocument;
import option.io.pdfcommon.io.PdfOutFile;
import option.io.pdfcommon.object.PdfArray;

public class Type3PdfFont extends PdfFont {
    /**
     * One static matrix array is shared by every instance rather than built per font.
     */
    private static PdfArray fontMatrix = new PdfArray();
    private Encoding encoding;
    
    static {
        // Scales glyph space by 1/1000 on both axes, with no skew and no offset.
        fontMatrix.addElement("0.001");
        fontMatrix.addElement("0");
        fontMatrix.addElement("0");
        fontMatrix.addElement("0.001");
        fontMatrix.addElement("0");
        fontMatrix.addElement("0");
    }

    public Type3PdfFont(PdfDocument pdfDocument) {
        // subtype
        setSubtype(TYPE3);
        // fontMatrix
        setFontMatrix(fontMatrix);
        // Encoding
        encoding = new Encoding(pdfDocument, 2);
        setEncoding(encoding);
    }
    
    public void setCharProc(CharProc charProc, char ch) {
        encoding.setCharProc(charProc, ch);
    }
    
    @Override
    public void write(PdfOutFile pof) {
        // The encoding is initialised only at write time, after any setCharProc calls have been
        // made.
        encoding.init();
        super.write(pof);
    }

}
