/*
 * Holds one cross-reference entry and prints it as a fixed-width line: a 10-digit offset, a
 * 5-digit generation and n or f, ended by CR LF.
 */
package option.io.pdfcommon.document;

import java.io.PrintWriter;
import java.io.StringWriter;

public class XrefReference {

	private int		offset;	//オブジェクトのバイト位置
	private int		generation;	//世代番号
	private String	type;	//n:使用中オブジェクト, f:未使用オブジェクト

	public XrefReference(int offset, int generation, boolean inUse) {
		this.type = "n";
		this.offset = offset;
		this.generation = generation;
		if (inUse) {
			this.type = "n";
		}
		else {
			this.type = "f";
		}
	}

	public final String toString() {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		String value;
		value = String.valueOf(offset);
		// Pads on the left with zeros; offset 1234 gives 0000001234, and a value longer than 10
		// digits is printed without padding.
		for (int i = 0; i < 10 - value.length(); i++) {
			pw.print("0");
		}
		pw.print(value + " ");
		value = String.valueOf(generation);
		for (int i = 0; i < 5 - value.length(); i++) {
			pw.print("0");
		}
		pw.print(value + " ");
		// With CR LF, each entry is 10+1+5+1+1+2 = 20 bytes long.
		pw.print(type + "\r\n");
		pw.close();
		return sw.toString();
	}
}
