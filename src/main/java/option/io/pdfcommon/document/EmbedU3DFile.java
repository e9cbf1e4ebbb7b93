/*
 * Wraps raw U3D model bytes, supplied through setU3DData, as a PDF stream object that write fills,
 * compresses and emits.
 */
package option.io.pdfcommon.document;

import java.io.IOException;

import option.io.pdfcommon.io.PdfOutFile;
import option.io.pdfcommon.object.PdfDictionary;
import option.io.pdfcommon.object.StreamObj;

public class EmbedU3DFile extends StreamObj {
    private byte[] u3dData;

    public EmbedU3DFile() {
        this.dict = new PdfDictionary();
    }

    public void write(PdfOutFile f) {
        try {
            this.stream.write(u3dData);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        // Compression has to run before the length entries are set, because Length is taken from
        // the compressed output while Length1 records the uncompressed stream size.
        compress();
        this.dict.put(TYPE, _3D);
        this.dict.put(SUBTYPE, U3D);
        this.dict.put(LENGTH, new Integer(this.streamOut.size()));
        this.dict.put("Length1", new Integer(this.stream.size()));
        this.startObject(f);
        this.dict.write(f);
        this.streamOut.write(f);
        this.endObject(f);
    }

    public byte[] getU3DData() {
        return u3dData;
    }

    public void setU3DData(byte[] data) {
        u3dData = data;
    }
}
