/*
 * Ties a PDF together: it owns the body of objects, the output buffer and the document info, and
 * builds the header, xref table and trailer only when output is requested. Each writeTo method
 * first runs setOutput. That method writes the header, then the body, recording object offsets in
 * the xref. It then fills the trailer from the final offset and entry count and writes the xref
 * and trailer into the buffer, which is then sent to a file or stream.
 */
package option.io.pdfcommon.document;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import option.io.pdfcommon.io.PdfOutFile;

public class PdfDocument {
    private Body body;
    private Header header;
    private XrefTable xref;
    private Trailer trailer;
    /**
     * Created with a back-reference to this document; setInfo replaces it and sets that reference
     * on the new info.
     */
    private PdfDocumentInfo info = new PdfDocumentInfo(this);
    private PdfOutFile outputFile;

    public PdfDocument() {
        this.body = new Body(this);
        this.outputFile = new PdfOutFile();
    }

    public Body getBody() {
        return this.body;
    }

    public XrefTable getXref() {
        // Null until setOutput has run.
        return this.xref;
    }

    protected void setOutput() {
        // Header 생성
        this.header = new Header();
        // Xref 생성
        this.xref = new XrefTable();
        // Trailer 생성
        this.trailer = new Trailer();
        // Document 정보 Body에 add
        this.body.add(this.info);
        // Entry 0 is the free head with generation 65535, so object n lands at xref index n.
        this.xref.addElement(new XrefReference(0, 65535, false));
        // Header 출력
        this.header.write(this.outputFile);
        // Body 출력
        this.body.write(this.outputFile);
        // The xref starts right after the body, so its offset is the output size at this point.
        this.trailer.setLocationOfXref(outputFile.size());
        this.trailer.setSize(this.xref.size());
        this.trailer.setRoot(this.body.getCatalog());
        this.trailer.setInfo(this.info);
        // Xref 출력
        this.xref.write(this.outputFile);
        // Trailer 출력
        this.trailer.write(this.outputFile);
    }


    public ByteArrayOutputStream getByteArrayOutputStream() {
        return this.outputFile.getByteStream();
    }

    public byte[] getData() {
        return this.outputFile.getData();
    }

    public void setData(byte[] data) {
        this.outputFile.setData(data);
    }

    public void flush() {
        this.body.flush();
        this.outputFile.flush();
    }

    public void close() {
        this.body.clear();
        this.outputFile.close();
    }

    public boolean writeToFile() {
        setOutput();
        try {
            this.outputFile.writeToFile();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is printed and reported as false instead of being thrown.
            return false;
        }
        return true;
    }

    public void writeToStream(OutputStream out) throws IOException {
        setOutput();
        this.outputFile.writeToStream(out);
    }

    public void writeToFile(String filename) throws IOException {
        setOutput();
        this.outputFile.writeToFile(filename);
    }

    public PdfOutFile getOutputFile() {
        return outputFile;
    }

    public void setOutputFile(PdfOutFile outputFile) {
        this.outputFile = outputFile;
    }

    public PdfDocumentInfo getInfo() {
        return info;
    }


    public void setInfo(PdfDocumentInfo info) {
        info.setDocument(this);
        this.info = info;
    }
}
