/*
 * Type 2 function that adds C0, C1 and N to the base dictionary built by Function.
 */
package option.io.pdfcommon.function;

import option.io.pdfcommon.document.Body;

public class FunctionType2 extends Function {

    private float[] c0;
    private float[] c1;
    /**
     * N is always written, as 0.0 unless setN was called.
     */
    private float n;
    
    public FunctionType2(Body body) {
        super(body, 2);
    }
    
    public void setC0(float[] c0) {
        this.c0 = c0;
    }
    
    public void setC1(float[] c1) {
        this.c1 = c1;
    }
    
    public void setN(float n) {
        this.n = n;
    }
    
    @Override
    public void updateDict() {
        // Base entries go first, since the parent clears the dictionary before filling it.
        super.updateDict();
        // C0
        String c0str = toArrayString(c0, true);
        if (c0str != null)
            dict.put(C0, c0str);
        // C1
        String c1str = toArrayString(c1, true);
        if (c1str != null)
            dict.put(C1, c1str);
        // N
        dict.put(N, new Float(n));
    }
    
}
