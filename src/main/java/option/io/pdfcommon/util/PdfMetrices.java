/*
 * Builds a PDF transformation matrix from optional translation, rotation, scale and skew settings
 * and renders it as the six operands of a Tm or cm operator. Each setter stores its values and
 * raises a flag. toString() then walks transformOrder, multiplies a 3x3 matrix for each flagged
 * step onto a running result, and formats the first two columns of its rows. Unset steps are
 * skipped, so a fresh object yields "1 0 0 1 0 0". Angles are passed in degrees and kept in
 * radians.
 */
package option.io.pdfcommon.util;

public class PdfMetrices {
    public static final int TRANSLATE = 1;//平行移動
    public static final int ROTATE = 2;//回転
    public static final int SCALE = 3;//倍率
    public static final int SKEW = 4;//ゆがみ

    public static final int TEXT_TYPE = 1;
    public static final int IMAGE_TYPE = 2;
    public static final int FORM_TYPE = 3;

    /**
     * Codes in the sequence toString() applies them; a code outside 1..4 matches no case and is
     * ignored, and a repeated code applies its step again.
     */
    private int[] transformOrder = new int[4];

    /**
     * Running product, reset to identity on each toString() call; row 2 holds the translation, as
     * in PDF's row-vector matrices.
     */
    private float matrix[][] = new float[3][3];

    private boolean hasTranslation,hasScale,hasRotation,hasSkew ;
    private float translationX,translationY,
          scaleX,scaleY,
          rotateTheta,
          skewX, skewY;

    /**
     * Picks the closing operator in toString(float...): TEXT_TYPE gives Tm, any other value gives
     * cm.
     */
    private int type = 0;//text=1 image=2
    private PdfUtil util = new PdfUtil();

    /**
     * コンストラクター
     * @param type  出力タイプ(text=1 image=2)
     */
    public PdfMetrices(int type) {
        this.type = type;

        hasTranslation = false;
        hasScale = false;
        hasRotation = false;
        hasSkew= false;

        transformOrder[0] = TRANSLATE;
        transformOrder[1] = ROTATE;
        transformOrder[2] = SCALE;
        transformOrder[3] = SKEW;

    }

    public void setTranslation(float x,float y){
        translationX = x;
        translationY = y;
        hasTranslation = true;
    }

    public float getTranslationX(){
        return translationX;
    }

    public float getTranslationY(){
        return translationY;
    }

    public void setScale(float x,float y){
        scaleX = x;
        scaleY = y;
        hasScale = true;
    }

    public float getScaleX(){
        return scaleX;
    }

     public float getScaleY(){
        return scaleY;
    }

    /**
     * 回転
     * @param   degree  Θ角
     */
    public void setRotation(float degree){
        // Degrees to radians, e.g. 90 becomes about 1.5708; getRotateTheta() returns this radian
        // value.
        rotateTheta = (float)Math.PI * degree / 180f;
        hasRotation = true;
    }

    public float getRotateTheta(){
        return rotateTheta;
    }

    /**
     * 斜めにする
     * @param   degreeX Ｘの角度
     * @param   degreeY Ｙの角度
     */
    public void setSkew(float degreeX,float degreeY){
        // Converted like setRotation; toString takes the tangents, so 45 degrees gives a factor
        // near 1.
        skewX = (float)Math.PI * degreeX / 180f;
        skewY = (float)Math.PI * degreeY / 180f;
        hasSkew = true;
    }

    public float getSkewX(){
        return skewX;
    }

    public float getSkewY(){
        return skewY;
    }


    /**
     * 入力値からＰＤＦファイル内書き込み用文字列にする
     * @return  String
     */
    public final String toString(){
        //行列格納初期化
        identity(matrix);

        // Scratch matrix, reset to identity before each step so entries from the previous step do
        // not leak into the next.
        float[][] m = new float[3][3];
        for (int i=0; i<transformOrder.length; i++)
        {
            switch(transformOrder[i])
            {
                case TRANSLATE:
                    //平行移動する
                    if (hasTranslation)
                    {
                        identity(m);
                        m[2][0] = translationX; //X平行移動
                        m[2][1] = translationY; //Y平行移動
                        // Each step multiplies on the left, so the last step in transformOrder
                        // acts first on a point. With translation (10,20), scale (2,3) and the
                        // default order the product is S·T, giving "2 0 0 3 10 20": the offset
                        // stays unscaled.
                        matrix = multiply(m, matrix);
                    }
                    break;
                case ROTATE:
                    //回転する
                    if (hasRotation)
                    {
                        identity(m);

                        float cosTheta = (float) Math.cos(rotateTheta);
                        float sinTheta = (float) Math.sin(rotateTheta);
                        m[0][0] = cosTheta;
                        // b gets -sin and c gets sin; for 90 degrees the operands are roughly 0 -1
                        // 1 0.
                        m[0][1] = -sinTheta;
                        m[1][0] = sinTheta;
                        m[1][1] = cosTheta;
                        matrix = multiply(m, matrix);
                    }
                    break;
                case SCALE:
                    //倍率
                    if (hasScale)
                    {
                        identity(m);
                        m[0][0] = scaleX; //X倍率
                        m[1][1] = scaleY; //Y倍率
                        matrix = multiply(m, matrix);
                    }
                    break;
                case SKEW:
                    //ゆがみ
                    if (hasSkew)
                    {
                        identity(m);
                        float tanx = (float) Math.tan(skewX);
                        float tany = (float) Math.tan(skewY);
                        m[0][0] = 1;
                        m[0][1] = tanx;
                        m[1][0] = tany;
                        m[1][1] = 1;
                        matrix = multiply(m, matrix);
                    }
                    break;
            }
        }
        // Only the first two columns are emitted; the third column stays 0 0 1 through these
        // products, and PDF leaves it implicit.
        return toString(matrix[0][0], matrix[0][1], matrix[1][0], matrix[1][1], matrix[2][0], matrix[2][1]);
    }

    /**
     * 単位行列にする
     * @param ref   変換元
     */
    private static void identity (float[][] ref)
    {
        if (ref == null)
            return;
        // Row 0's length is used for every row, so the array is expected to be rectangular; a null
        // array is left unchanged.
        int m = ref.length;
        int n = ref[0].length;
        for (int x=0; x<m; x++)
        {
            for (int y=0; y<n; y++)
                ref[x][y] = (x==y) ? 1 : 0;
        }
    }

    public String toString(float a,float b,float c,float d,float e,float f)
    {
        // Each operand is followed by a space, so the result reads "a b c d e f cm" ending in a
        // newline.
        StringBuffer sb = new StringBuffer();
        sb.append(util.formatPrint(a) + " ");
        sb.append(util.formatPrint(b) + " ");
        sb.append(util.formatPrint(c) + " ");
        sb.append(util.formatPrint(d) + " ");
        sb.append(util.formatPrint(e) + " ");
        sb.append(util.formatPrint(f) + " ");
        if (type == TEXT_TYPE)
            sb.append("Tm\n");
        else
            sb.append("cm\n");

        return sb.toString();
    }

    /**
     * @return type を戻します。
     */
    public int getType() {
        return type;
    }

    /**
     * @param type type を設定します。
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return transformOrder を戻します。
     */
    public int[] getTransformOrder() {
        return transformOrder;
    }

    /**
     * @param transformOrder transformOrder を設定します。
     */
    public void setTransformOrder(int[] transformOrder) {
        if (transformOrder==null)
            throw new NullPointerException();
        // The array is kept, not copied, so later edits by the caller change the order toString()
        // uses; getTransformOrder returns this same array.
        this.transformOrder = transformOrder;
    }

    public float[][] multiply(float[][] ref1, float[][] ref2)
    {
        // Only the row counts are checked; ref1's column count also serves as the inner dimension
        // and the result width, so equal square matrices are assumed, as toString passes 3x3.
        if (ref1 == null || ref2 == null || ref1.length != ref2.length)
            throw new IllegalArgumentException();
        int m = ref1.length;
        int n = ref1[0].length;
        float[][] result = new float[m][n];
        for (int y=0; y<m; y++)
        {
            for (int x=0; x<n; x++)
            {
                for (int i=0; i<n; i++)
                    result[y][x] += ref1[y][i]*ref2[i][x];
            }
        }
        return result;
    }

}
