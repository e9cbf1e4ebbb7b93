/*
 * Holds the document information dictionary: title, author, subject, keywords, creator, producer,
 * dates and trapping. Each setter keeps the plain value in a field and puts its encoded PDF text
 * string into the dictionary, so the dictionary, not the fields, is what gets written. The
 * no-argument constructor fills creation date, creator and producer; toString stamps a fresh
 * modification date and renders the whole indirect object, which write prints.
 */
package option.io.pdfcommon.document;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.GregorianCalendar;

import option.io.pdfcommon.io.PdfOutFile;
import option.io.pdfcommon.object.DefinedName;
import option.io.pdfcommon.object.PdfDictionary;
import option.io.pdfcommon.object.PdfIndirectObject;
import option.io.pdfcommon.object.PdfName;
import option.io.pdfcommon.util.PdfUtil;

public class PdfDocumentInfo extends PdfIndirectObject implements DefinedName{
    /**
     * Text fields default to empty strings, but their dictionary keys are absent until the
     * matching setter is called.
     */
    private String title = "";
    private String author = "";
    private String subject = "";
    private String keywords = "";
    private String creator = "";
    private String producer = "";
    private PdfDictionary dict = new PdfDictionary();
    private PdfDocument document;
    private Date creationDate;
    private Date modDate;
    private PdfUtil pdfUtil = new PdfUtil();

    /**
     * The creation date is the construction time, so it reflects when this object was made rather
     * than when the file is written.
     */
    public PdfDocumentInfo() {
        this.setCreationDate(new GregorianCalendar().getTime());
        this.setCreator("Example Vendor");
        this.setProducer("Example Vendor pdf Creator");
    }

    /**
     * Clears and drops the dictionary before the superclass finalizer runs.
     */
    @Override
    protected void finalize() throws Throwable {
        this.dict.clear();
        this.dict = null;
        super.finalize();
    }

    public PdfDocumentInfo(PdfDocument document) {
        this();
        this.document = document;
    }

    public PdfDictionary getDict() {
        return dict;
    }

    public PdfDocument getDocument() {
        return document;
    }

    public void setDocument(PdfDocument document) {
        this.document = document;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        dict.put(TITLE, pdfUtil.toTextString(title));
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
        dict.put(AUTHOR, pdfUtil.toTextString(author));
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
        dict.put(SUBJECT, pdfUtil.toTextString(subject));
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
        dict.put(KEYWORDS, pdfUtil.toTextString(keywords));
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
        dict.put(CREATOR, pdfUtil.toTextString(creator));
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
        dict.put(PRODUCER, pdfUtil.toTextString(producer));
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
        // Dates go through two conversions: toDateString formats the date, then toTextString
        // encodes it like the other text entries.
        dict.put(CREATIONDATE, pdfUtil.toTextString(pdfUtil.toDateString(creationDate)));
    }

    public Date getModDate() {
        return modDate;
    }

    public void setModDate(Date modDate) {
        this.modDate = modDate;
        dict.put(MODDATE, pdfUtil.toTextString(pdfUtil.toDateString(modDate)));
    }

    /**
     * Trapped is stored only in the dictionary; there is no field or getter for it.
     */
    public void setTrapped(PdfName name) {
        dict.put(TRAPPED, name);
    }

    public final String toString() {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // Every call overwrites ModDate with the current time, so two renderings of the same
        // object can differ.
        this.setModDate(new GregorianCalendar().getTime());
        pw.println(super.getObjectNumber()
                + " "
                + super.getGenerationNumber()
                + " obj");
        pw.println(dict);
        pw.println("endobj");
        return sw.toString();
    }

    public void write(PdfOutFile out) {
        // Because toString already ends with a line break, println leaves an empty line after
        // endobj.
        out.getPrintStream().println(this.toString());
    }

}
