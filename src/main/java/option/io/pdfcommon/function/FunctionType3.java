/*
 * Describes a PDF type 3 stitching function with its bounds, encode values and an ordered list of
 * child functions. updateDict writes each of the three entries only when its string form is not
 * null.
 */
package option.io.pdfcommon.function;

import java.util.Vector;

import option.io.pdfcommon.document.Body;

public class FunctionType3 extends Function {

    private float[] bounds;
    private float[] encode;
    private Vector functions = new Vector();
    
    public FunctionType3(Body body) {
        super(body, 3);
    }
    
    public void setBounds(float[] bounds) {
        this.bounds = bounds;
    }
    
    public void setEncode(float[] encode) {
        this.encode = encode;
    }
    
    public void addFunction(Function function) {
        functions.addElement(function);
    }
    
    @Override
    public void updateDict() {
        super.updateDict();
        // Bounds
        String boundsstr = toArrayString(bounds, true);
        if (boundsstr != null)
            dict.put(BOUNDS, boundsstr);
        // Encode
        String encodestr = toArrayString(encode, true);
        if (encodestr != null)
            dict.put(ENCODE, encodestr);
        // Functions
        String functionsstr = toFunctionsString();
        if (functionsstr != null)
            dict.put(FUNCTIONS, functionsstr);
    }

    /**
     * Builds "[ref1 ref2 ...]" from the children's references in the order they were added; with
     * no children it returns null, so updateDict leaves out the Functions key.
     */
    protected String toFunctionsString() {
        int count = functions.size();
        if (count <= 0) return null;
        StringBuffer sb = new StringBuffer("[");
        sb.append(((Function)functions.elementAt(0)).getReference());
        for (int i = 1; i < count; i++) {
            sb.append(" ");
            sb.append(((Function)functions.elementAt(i)).getReference());
        }
        sb.append("]");
        return sb.toString();
    }
    
}
