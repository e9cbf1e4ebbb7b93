/*
 * Contract for named external objects that expose a reference string.
 */
package option.io.pdfcommon.object;

public interface PdfXObject {
    PdfName getName();
    void setName(PdfName value);
	void setName(String value);
	
	String getReference();
}
