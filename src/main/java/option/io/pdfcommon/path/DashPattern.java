package option.io.pdfcommon.path;

import option.io.pdfcommon.util.PdfUtil;

/**
 * The dash numbers that follow the line width in a command.
 * Zeros, or no numbers, give a solid line.
 */
public class DashPattern
{
    /** null for a solid line */
    float[] mPattern;

    public DashPattern() {
    }

    public DashPattern(float[] pattern) {
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i] != 0) mPattern = pattern;
        }
    }

    /**
     * @return the dash operator, e.g. <code>[2.0000 1.0000] 0 d</code>
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder("[");
        PdfUtil util = new PdfUtil();
        for (int i = 0; mPattern != null && i < mPattern.length; i++) {
            sb.append(i > 0 ? " " : "").append(util.formatPrint(mPattern[i]));
        }
        return sb.append("] 0 d").toString();
    }
}
