/*
 * Object and generation number pair printed as an indirect reference: 12 and 0 give "12 0 R", the
 * empty constructor "0 0 R".
 */
package option.io.pdfcommon.document;

public class Reference {
    private int objectNumber = 0;
    private int generationNumber = 0;

    public Reference(int number, int generation) {
        this.objectNumber = number;
        this.generationNumber = generation;
    }

    public Reference() {
    }

    public final String toString() {
        return (this.objectNumber + " " + this.generationNumber + " R");
    }
}
