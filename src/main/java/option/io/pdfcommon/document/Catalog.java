/*
 * Document catalog dictionary, typed at construction and linked to the body's root page tree by
 * updateDict.
 */
package option.io.pdfcommon.document;

import option.io.pdfcommon.object.DictObj;

public class Catalog extends DictObj {
    public Catalog(Body body) {
        super(body);
        this.dict.put(TYPE, CATALOG);
    }

    public void updateDict() {
        this.dict.put(PAGES, this.body.getRootPages().getReference());
    }
}
