/*
 * Builds annotation dictionaries for URI links and embedded 3D views. The create methods are
 * factories called on an existing instance: each returns a new annotation whose subtype and rect
 * are kept in fields and copied into the dictionary only when updateDict runs, while border,
 * action, appearance and 3D entries are put directly.
 */
package option.io.pdfcommon.document;

import java.awt.Color;

import option.io.pdfcommon.object.DictObj;
import option.io.pdfcommon.object.FormXObject;
import option.io.pdfcommon.object.PdfArray;
import option.io.pdfcommon.object.PdfDictionary;
import option.io.pdfcommon.object.PdfName;
import option.io.pdfcommon.util.PdfRect;
import option.io.pdfcommon.util.PdfUtil;

public class PdfAnnotation extends DictObj {
    private PdfName subtype;
    private PdfRect rect;
    private PdfUtil pdfUtil = new PdfUtil();

    public PdfAnnotation(Body body) {
        super(body);
        this.dict.put(TYPE, ANNOT);
    }

    public void updateDict() {
        this.dict.put(SUBTYPE, this.subtype);
        this.dict.put(RECT, this.rect);
    }

    /**
     * Unlike createLink, this leaves the action's parent subtype unset and adds no border entry.
     */
    public PdfAnnotation createURILink(Body body, String uriLink, PdfRect rect) {
        PdfAction action = new PdfAction().getLinkActionDictionary(uriLink);
        PdfAnnotation annot = new PdfAnnotation(body);
        annot.subtype = LINK;
        annot.rect = rect;
        annot.dict.put(A, action);
        return annot;
    }

    public PdfAnnotation createLink(Body body, String uriLink, PdfRect rect,
            float borderWidth) {
        PdfAnnotation annot = new PdfAnnotation(body);
        PdfAction action = new PdfAction().getLinkActionDictionary(uriLink);
        action.parentSubTypeName = LINK;
        annot.subtype = LINK;
        annot.rect = rect;
        // The border array is [0 0 width]; a zero or negative width such as -2 yields [0 0 0],
        // which means no border is drawn.
        PdfArray border = new PdfArray();
        if (borderWidth > 0) {
            border.addElement(new Integer(0));
            border.addElement(new Integer(0));
            border.addElement(new Float(borderWidth));
        } else {
            border.addElement(new Integer(0));
            border.addElement(new Integer(0));
            border.addElement(new Float(0));
        }
        annot.dict.put(BORDER, border);
        annot.dict.put(A, action);
        return annot;
    }

    /**
     * Links the annotation to the embedded U3D stream and to the form XObject used as the normal
     * appearance, both by reference, then builds the default view, projection and activation
     * dictionaries.
     */
    public PdfAnnotation create3D(Body body, EmbedU3DFile u3d, PdfRect rect,
            FormXObject form, float borderWidth, java.awt.Color bgColor,float fov, float opacity) {
        PdfAnnotation annot = new PdfAnnotation(body);
        annot.subtype = _3D;
        annot.rect = rect;
        PdfArray border = new PdfArray();
        if (borderWidth > 0) {
            border.addElement(new Integer(0));
            border.addElement(new Integer(0));
            border.addElement(new Float(borderWidth));
        } else {
            border.addElement(new Integer(0));
            border.addElement(new Integer(0));
            border.addElement(new Float(0));
        }
        annot.dict.put(BORDER, border);
        annot.dict.put(_3DD, u3d.getReference());
        annot.dict.put(_3DI, "true");
        PdfDictionary ap = new PdfDictionary();
        ap.put(N, form.getReference());
        annot.dict.put(AP, ap);

        PdfDictionary p = new PdfDictionary();
        // fov가 0이면 정사영(O), 아니면 원근 투영(P)
        if(fov==0){
            p.put(SUBTYPE, O);
        } else {
            p.put(SUBTYPE, P);
            p.put(FOV, pdfUtil.formatPrint(fov));
        }

        p.put(PS,MIN);

        PdfDictionary v3d = new PdfDictionary();
        v3d.put(MS, U3D);
        v3d.put(U3DPATH, "(DefaultView)");
        // Opacity is written only when positive, so 0 or a negative value omits the entry.
        if (opacity > 0)
            v3d.put(CO, opacity);
        v3d.put(P, p);
        v3d.put(XN, "(Default)");
        // Each colour channel is scaled from 0-255 to 0-1 and written as a raw dictionary string;
        // for example red 255, green 128, blue 0 gives 1, about 0.502 and 0 before formatPrint
        // formats them.
        v3d.put(BG, "<</CS/DeviceRGB/C[" + pdfUtil.formatPrint(bgColor.getRed() / (float) 255) + " "
                + pdfUtil.formatPrint(bgColor.getGreen() / (float) 255) + " " + pdfUtil.formatPrint(bgColor.getBlue() / (float) 255) + "]>>");

        PdfDictionary rm = new PdfDictionary();
        rm.put(TYPE, new PdfName("3DRenderMode"));
        rm.put(SUBTYPE, new PdfName("SolidOutline"));
        v3d.put(RM, rm);
        annot.dict.put(_3DV, v3d);

        // The activation and deactivation behaviour of the 3D annotation is set from the
        // predefined name constants.
        PdfDictionary a = new PdfDictionary();
        a.put(A, PO);
        a.put(AIS, I);
        a.put(D, PI);
        a.put(DIS, I);
        annot.dict.put(_3DA, a);
        return annot;
    }

}
