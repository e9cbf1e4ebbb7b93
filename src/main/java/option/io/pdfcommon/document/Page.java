/*
 * Represents one page dictionary with a media box, an optional parent page tree, a lazily created
 * content stream and an annotation list. Contents and its resources are registered with the body
 * on first request, and updateDict copies the current state into the dictionary entries before
 * output.
 */
package option.io.pdfcommon.document;

import option.io.pdfcommon.object.DictObj;
import option.io.pdfcommon.object.PdfArray;
import option.io.pdfcommon.util.PdfRect;

public class Page extends DictObj {
    protected RootPages parent = null;
    protected PdfRect mediabox;
    protected Contents contents;
    protected PdfArray annotArray;

    public Page(Body body, PdfRect mediabox) {
        super(body);
        this.mediabox = mediabox;
        this.annotArray = new PdfArray();
        this.dict.put(TYPE, PAGE);
    }

    public void setParent(RootPages parent) {
        this.parent = parent;
    }

    public void setMediabox(PdfRect mediabox) {
        this.mediabox = mediabox;
    }

    public PdfRect getMediabox() {
        return this.mediabox;
    }

    /**
     * Creates the content stream on the first call only, using the media box held at that moment,
     * and adds both it and its resources to the body so they are written as objects.
     */
    public Contents getContents() {
        if (contents == null) {
            this.contents = new Contents(this.body, this.mediabox);
            this.body.add(this.contents);
            this.body.add(this.contents.getResources());
        }
        return this.contents;
    }

    public PdfArray getAnnotArray() {
        return annotArray;
    }

    public void setAnnotArray(PdfArray annotArray) {
        this.annotArray = annotArray;
    }

    // 페이지 딕셔너리에 부모, MediaBox, Contents, Resources, Annots 정보 설정
    public void updateDict() {
        if (this.parent != null) {
            this.dict.put(PARENT, this.parent.getReference());
        }
        this.dict.put(MEDIABOX, this.mediabox);
        // Contents, Resources and Annots are written only once getContents has been called, so
        // annotations on a page without contents are left out.
        if (this.contents != null) {
            this.dict.put(CONTENTS, this.contents.getReference());
            this.dict.put(RESOURCES, this.contents.getResources().getReference());
            if (this.annotArray.size() > 0)
                this.dict.put(ANNOTS, this.annotArray);
        }
    }
}
