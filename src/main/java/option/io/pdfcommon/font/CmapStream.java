/*
 * Writes a CMap string as a compressed stream object: its bytes go into the stream and are
 * compressed, the compressed size is stored as Length, and then the dictionary and data are
 * written between the object start and end.
 */
package option.io.pdfcommon.font;

import java.io.IOException;

import option.io.pdfcommon.io.PdfOutFile;
import option.io.pdfcommon.object.StreamObj;

public class CmapStream extends StreamObj {

	private String cmapStr;

	public CmapStream() {
		super();
		flagStreamCompress = true;
	}

	public String getCmapStr() {
		return this.cmapStr;
	}

	public void setCmapStr(String cmapStr) {
		this.cmapStr = cmapStr;
	}

	@Override
	public void write(PdfOutFile out) {
		try {
			// cmapStr must be set before write is called; otherwise getBytes fails on null.
			stream.write(cmapStr.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}

		//ストリームを圧縮します。
		compress();

		//ストリームの長さを設定します。
		dict.put(LENGTH, new Integer(streamOut.size()));

		startObject(out);

		//ストリーム型オブジェクトのディクショナリを出力します。
		dict.write(out);

		//ストリームの内容を出力します。
		streamOut.write(out);

		endObject(out);
	}
}
