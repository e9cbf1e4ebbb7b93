/*
 * Builds action dictionaries: the constructor sets the Type entry, and createActionDictionary adds
 * an S entry naming the action type plus an entry keyed by that type that holds its value.
 */
package option.io.pdfcommon.document;

import option.io.pdfcommon.object.DefinedName;
import option.io.pdfcommon.object.PdfDictionary;
import option.io.pdfcommon.object.PdfName;
import option.io.pdfcommon.util.PdfUtil;

public class PdfAction extends PdfDictionary implements DefinedName {
    public PdfName parentSubTypeName;
    private PdfName actionType;
    private Object actionValue;

    public PdfAction() {
        super();
        put(TYPE, ACTION);
    }

    public void createActionDictionary() {
        put(S, actionType);
        put(actionType, actionValue);
    }

    /**
     * Returns a new URI action for a link and leaves this instance unchanged; the link text passes
     * through toTextString before it is stored.
     */
    public PdfAction getLinkActionDictionary(String uriLink) {
        PdfAction action = new PdfAction();
        action.parentSubTypeName = LINK;
        action.actionType = URI;
        action.actionValue = new PdfUtil().toTextString(uriLink);
        action.createActionDictionary();
        return action;
    }

}
