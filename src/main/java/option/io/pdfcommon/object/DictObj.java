package option.io.pdfcommon.object;

import java.io.PrintWriter;
import java.io.StringWriter;

import option.io.pdfcommon.document.Body;
import option.io.pdfcommon.io.PdfOutFile;

public class DictObj extends PdfIndirectObject implements DefinedName
{
	protected PdfDictionary dict;
	protected Body body;

	public DictObj (Body body)
	{
		this.body = body;
		dict = new PdfDictionary ();
	}

	// Dictionary 객체 생성 전에 항목 별 values 를 추가 시키기 위한 메소드
	public void updateDict ()
	{
	}

	// Dictionary 객체를 생성하는 메소드 및 write를 위한 method
	@Override
	public void write (PdfOutFile pdfOut)
	{
		// Subclasses fill dict entries in updateDict, so it runs before the dictionary is written.
		updateDict ();

		startObject(pdfOut);	// objectNumber Obj
		dict.write(pdfOut);
		endObject (pdfOut);
	}

	/**
	 * Builds the same obj/endobj text as write, so updateDict runs here first too.
	 */
	public final String toString ()
	{
		updateDict ();

		StringWriter sw = new StringWriter ();
		PrintWriter pw = new PrintWriter (sw);

		pw.println (super.getObjectNumber () + " " + super.getGenerationNumber () + " obj");
		pw.println (dict);
		pw.println ("endobj");

		return sw.toString ();
	}
}
