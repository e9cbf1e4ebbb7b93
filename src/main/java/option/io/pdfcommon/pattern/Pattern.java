package option.io.pdfcommon.pattern;

import option.io.pdfcommon.object.DefinedName;
import option.io.pdfcommon.object.PdfName;

public interface Pattern extends DefinedName {

	/*
	 * get pattern resource reference
	 * ex) 1 0 R
	 */
	public String getReference();

	/*
	 * get pattern defined name
	 */
	public PdfName getName();

}
