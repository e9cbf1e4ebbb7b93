/*
 * Embeds raw font file bytes as a compressed stream object; setFontData must be called before
 * write.
 */
package option.io.pdfcommon.font;

import java.io.IOException;

import option.io.pdfcommon.io.PdfOutFile;
import option.io.pdfcommon.object.PdfDictionary;
import option.io.pdfcommon.object.StreamObj;

public class EmbedFontFile extends StreamObj {

	private byte[] fontData;

	public EmbedFontFile() {
		super();
		// Assigned after super(), so this fresh empty dictionary replaces any dict the parent
		// constructor set.
		dict = new PdfDictionary();
	}

	@Override
	public void write(PdfOutFile out) {
		try {
			stream.write(fontData);
		} catch (IOException e) {
			e.printStackTrace();
		}

		//ストリームを圧縮します。
		compress();

		//ストリームの長さを設定します。
		dict.put(LENGTH, new Integer(streamOut.size()));
		// Length1 is the uncompressed size in stream, while Length is the compressed size in
		// streamOut; 40000 raw bytes that compress to 25000 give Length1 40000 and Length 25000.
		dict.put("Length1", new Integer(stream.size()));

		startObject(out);

		//ストリーム型オブジェクトのディクショナリを出力します。
		dict.write(out);

		//ストリームの内容を出力します。
		streamOut.write(out);

		endObject(out);
	}

	public byte[] getFontData() {
		return fontData;
	}

	public void setFontData(byte[] fontData) {
		this.fontData = fontData;
	}
}
