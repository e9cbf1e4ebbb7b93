/*
 * Base PDF function object: the constructor registers it in the body, and updateDict rebuilds the
 * dictionary from FunctionType, Domain and Range on each call, leaving out Domain and Range when
 * they are unset or empty. Subclasses extend updateDict after calling super.
 */
package option.io.pdfcommon.function;

import option.io.pdfcommon.document.Body;
import option.io.pdfcommon.object.DictObj;

public class Function extends DictObj {

    private int functionType;
    private float[] domain;
    private float[] range;

    public Function(Body body, int functionType) {
        super(body);
        body.add(this);
        setFunctionType(functionType);
    }
    
    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }
    
    public void setDomain(float[] domain) {
        this.domain = domain;
    }

    public void setRange(float[] range) {
        this.range = range;
    }
    
    @Override
    public void updateDict() {
        // Clearing first means entries from an earlier call, such as a Range later set to null, do
        // not linger.
        dict.clear();
        dict.put(FUNCTIONTYPE, new Integer(functionType));
        // Domain
        String domainstr = toArrayString(domain, true);
        if (domainstr != null)
            dict.put(DOMAIN, domainstr);
        // Range
        String rangestr = toArrayString(range, true);
        if (rangestr != null)
            dict.put(RANGE, rangestr);
    }
    
    /**
     * Formats PDF array text, e.g. {0, 1} gives "[0.0 1.0]"; a single value without
     * containsArrayChar becomes a bare number; null or empty input returns null, so callers skip
     * the key.
     */
    protected String toArrayString(float[] f, boolean containsArrayChar) {
        if (f == null)
            return null;
        if (f.length <= 0)
            return null;
        if (f.length == 1 && !containsArrayChar)
            return String.valueOf(f[0]);
        StringBuffer sb = new StringBuffer("[");
        sb.append(f[0]);
        for (int i=1; i<f.length; i++) {
            sb.append(" ");
            sb.append(f[i]);
        }
        sb.append("]");
        return sb.toString();
    }
    
}
