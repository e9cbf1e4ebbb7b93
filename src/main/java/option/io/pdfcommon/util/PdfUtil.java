/*
 * Formats values for PDF output: text as a parenthesized literal string, dates in the D: form, and
 * floats with a fixed count of fraction digits. Number formatting shares one Locale.US
 * DecimalFormat and FieldPosition held by the instance. The last digit count applied is cached, so
 * the formatter is reconfigured only when a call asks for a different count; the default count
 * comes from the constructor, four if none is given.
 */
package option.io.pdfcommon.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class PdfUtil {

    //日付
    private SimpleDateFormat dateFormat = new SimpleDateFormat("'D:'yyyyMMddHHmmss");
    private GregorianCalendar calendar = new GregorianCalendar();

    //float
    private DecimalFormat numberFormat = new DecimalFormat("#,##0.###", new DecimalFormatSymbols(Locale.US));
    private FieldPosition fieldPosition = new FieldPosition(0);
    /**
     * -1 matches no real digit count, so the first formatPrint call always sets the formatter's
     * fraction digits.
     */
    private int fractionDigits = -1;

    //ユーザー設定小数点位置
    private int userDigits = 0;

    /**
     * finalize
     *
     * @throws Throwable
     */
    protected void finalize() throws Throwable {
        this.dateFormat = null;
        this.calendar = null;
        this.numberFormat = null;
        this.fieldPosition = null;
        super.finalize();
    }

    /**
     * コンストラクター
     */
    public PdfUtil() {
        this(4);
    }

    /**
     * コンストラクター
     * @param digits -小数点以内出力数
     */
    public PdfUtil(int digits) {
        this.userDigits = digits;
    }

    /**
     * 文字列をPDFのテキスト形式に変換する
     * @param source String
     * @return String
     */
    public String toTextString(String source) {
        // Backslashes are doubled before parentheses are escaped, because the other order would
        // double the backslashes just added; a(b becomes (a\(b).
        return "(" + source.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ")";
    }

    /**
     * 日付をPDFの日付形式に変換する
     * @param date Date
     * @return String
     */
    public String toDateString(Date date) {
        FieldPosition fieldPosition = new FieldPosition(0);
        int hour = calendar.get(java.util.Calendar.ZONE_OFFSET) / (3600 * 1000);
        numberFormat.format(Math.abs(hour), new StringBuffer(), fieldPosition);
        return dateFormat.format(date);
    }

    /**
     * フロートインデックスをしたがい、小数点ポイントをセットする。
     * @param number float
     * @return String
     */
    public String formatPrint(float number) {

        return formatPrint(number, userDigits);
    }

    /**
     * フロートインデックスをしたがい、小数点ポイントをセットする。
     *
     * @param number float
     * @param digits int
     * @return String
     */
    public String formatPrint(float number, int digits) {
        StringBuffer sb = new StringBuffer();
        numberFormat.setGroupingUsed(false);

        if (digits != fractionDigits) {
            numberFormat.setMinimumFractionDigits(digits);
            // Minimum and maximum are set equal, so trailing zeros are kept and rounding is
            // DecimalFormat's default half-even: 12.34567 with 2 digits gives 12.35, and 1.5 with
            // 0 digits gives 2.
            numberFormat.setMaximumFractionDigits(digits);
            fractionDigits = digits;
        }
        numberFormat.format(number, sb, fieldPosition);
        return (sb.toString());
    }

    /**
     * Returns the userDigits.
     * @return int
     */
    public int getUserDigits() {
        return userDigits;
    }

    /**
     * Sets the userDigits.
     * @param userDigits The userDigits to set
     */
    public void setUserDigits(int userDigits) {
        this.userDigits = userDigits;
    }

}
