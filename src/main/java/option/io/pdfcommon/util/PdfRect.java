/*
 * Holds a rectangle as two corner points, left-up (lux, luy) and right-down (rdx, rdy), and writes
 * it as a PDF-style array of four numbers. The corners can be set together or one by one, rotated
 * about the origin, scaled from the left-up corner, or have rdx and rdy swapped. Width and height
 * are plain differences of the corners and can be negative.
 */
package option.io.pdfcommon.util;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import option.io.pdfcommon.io.PdfOutFile;

public class PdfRect {

    private float lux = 0;
    private float luy = 0;
    private float rdx = 0;
    private float rdy = 0;

    public PdfRect() {

    }

    public PdfRect(float LeftUpX, float LeftUpY, float RightDownX, float RightDownY){
        setPoints(LeftUpX, LeftUpY, RightDownX, RightDownY);
    }

    /**
     * 幅
     * @return float
     */
    public float getWidth(){
        return (rdx - lux);
    }

    /**
     * 高さ
     * @return float
     */
    public float getHeight(){
        return (rdy - luy);
    }

    /**
     * 左上のX座標
     * @return float
     */
    public float getLux(){
        return lux;
    }

    /**
     * 左上のY座標
     * @return float
     */
    public float getLuy(){
        return luy;
    }

    /**
     * 右下のX座標
     * @return float
     */
    public float getRdx(){
        return rdx;
    }

    /**
     * 右下のY座標
     * @return float
     */
    public float getRdy(){
        return rdy;
    }

    /**
     * 四方向のポイントをセットする
     * @param newLux float
     * @param newLuy float
     * @param newRdx float
     * @param newRdy float
     */
    public void setPoints(float newLux, float newLuy, float newRdx, float newRdy){
        setLux(newLux);
        setLuy(newLuy);
        setRdx(newRdx);
        setRdy(newRdy);
    }

    /**
     * 左上のX座標をセットする
     * @param newLux float
     */
    public void setLux(float newLux){
        lux = newLux;
    }

    /**
     * 左上のY座標をセットする
     * @param newLuy float
     */
    public void setLuy(float newLuy){
        luy = newLuy;
    }

    /**
     * 右下のX座標をセットする
     * @param newRdx float
     */
    public void setRdx(float newRdx){
        rdx = newRdx;
    }

    /**
     * 右下のY座標をセットする
     * @param newRdY float
     */
    public void setRdy(float newRdY){
        rdy = newRdY;
    }

    /**
     * Only the right-down coordinates trade places; the left-up corner is untouched, so 0,0 to
     * 612,792 becomes 0,0 to 792,612.
     */
    public void changeDirection(){
        float tmp = rdx;
        rdx = rdy;
        rdy = tmp;
    }

    public void rotate(float degree){
        float theta = (float)Math.PI * degree / 180f;
        float co = (float)Math.cos(theta);
        float si = (float)Math.sin(theta);
        // The old x values are saved because lux and rdx are overwritten before the y formulas use
        // them; each corner turns counterclockwise about the origin, not about the rectangle's
        // centre.
        float oldLux = lux;
        float oldRdx = rdx;
        lux = co * oldLux - si * luy;
        luy = si * oldLux + co * luy;
        rdx = co * oldRdx - si * rdy;
        rdy = si * oldRdx + co * rdy;
    }

    public void scale(float scaleX, float scaleY)
    {
        // The left-up corner stays fixed: lux 10 and rdx 30 with scaleX 2 give rdx 10 + 20*2 = 50.
        rdx = lux + (rdx - lux) * scaleX;
        rdy = luy + (rdy - luy) * scaleY;
    }

    /**
     * 入力値からPDFファイル内書き込み用文字列にする
     * @return String
     */
    public final String toString(){
        // Output looks like "[ 0.0 0.0 612.0 792.0 ]", using Java's float printing rather than
        // PdfUtil formatting.
        StringWriter sw = new StringWriter();
        PrintWriter p = new PrintWriter(sw);
        p.print("[ ");
        p.print(lux);
        p.print(" ");
        p.print(luy);
        p.print(" ");
        p.print(rdx);
        p.print(" ");
        p.print(rdy);
        p.print(" ]");
        p.close();
        return sw.toString();
    }

    /**
     *
     * @param out PdfOutFile
     */
    public void write(PdfOutFile out){
        // println ends the array with the platform line separator.
        PrintStream ps = out.getPrintStream();
        ps.println(toString());
    }
}
