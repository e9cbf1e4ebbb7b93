/*
 * Writes the stored entries as one xref section that starts at object 0, in the order they were
 * added.
 */
package option.io.pdfcommon.document;

import java.io.PrintStream;
import java.util.Vector;

import option.io.pdfcommon.io.PdfOutFile;

public class XrefTable extends Vector {

	/**
	 * ファイルにxref表を出力します。
	 * このメソッドは、追加されたXrefReferenceを特に整理しません。
	 */
	public void write(PdfOutFile mPdfOutFile) {
		PrintStream out = mPdfOutFile.getPrintStream();
		out.println("xref");
		// The count is the vector size, so entries must form one unbroken run from object 0.
		out.println("0 " + size());
		for (int j = 0; j < size(); j++) {
			out.print(elementAt(j));
		}
	}
}
