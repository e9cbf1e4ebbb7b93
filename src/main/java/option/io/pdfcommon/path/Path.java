package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

/**
 * A drawing command parsed from a command line, drawn into a page's contents.
 */
public interface Path
{
    /**
     * @param mContents the contents to draw into
     * @return false when nothing was drawn
     */
    boolean draw(Contents mContents);

    /**
     * @param pattern name of the tiling pattern that fills the shape
     */
    void setPattern(String pattern);

    /**
     * @param shading name of the shading that paints the shape
     */
    void setShading(String shading);
}
