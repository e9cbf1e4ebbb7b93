package option.io.pdfcommon.document;

import option.io.pdfcommon.PdfDataConst;
import option.io.pdfcommon.util.PdfRect;

/**
 * 샘플 PDF 페이지 사이즈 정의
 *
 */
public class PageSize implements PdfDataConst {
    private int dpi = DEFAULT_DPI;
    /**
     * Depends on dpi being initialised first. setDpi must recompute it to keep the two in step.
     */
    private float rate = dpi / INCH_TO_MM;

    public PageSize() {

    }

    public PageSize(int dpi) {
        this.setDpi(dpi);
    }

    public int getDpi() {
        return dpi;
    }

    /**
     * dpi 설정
     *
     * @param dpi 설정할 dpi
     */
    public void setDpi(int dpi) {
        this.dpi = dpi;
        this.rate = this.dpi / INCH_TO_MM;
    }

    /**
     * mm 당 포인트 비율 반환
     *
     * @return 비율
     */
    public float getRate() {
        return this.rate;
    }

    /**
     * 페이지 타입에 해당하는 크기를 비율을 적용해 반환
     *
     * @param pageType 페이지 타입
     * @return 페이지 사이즈, 유효하지 않은 타입이면 null
     */

    public PdfRect getPageRect(String pageType) {
        // The stored size is in mm. For example, at a rate of 2.835 a 210 × 297 row gives about
        // 595.4 × 842.0.
        float[] size = findMediaSize(pageType);
        if (size == null)
            return null;
        else
            return new PdfRect(0, 0, size[0] * this.getRate(), size[1]
                    * this.getRate());
    }

    /**
     * 페이지 타입이 유효하지 않을 시 null return
     *
     * @param pageType  페이지 타입
     * @param direction 1이면 가로/세로 방향 전환
     * @return 페이지 사이즈
     */
    public PdfRect getPageRect(String pageType, int direction) {
        PdfRect rect = this.getPageRect(pageType);
        // Only exactly LANDSCAPE swaps width and height here, while the static getPagemm swaps for
        // any positive direction.
        if (direction == LANDSCAPE && rect != null)
            rect.changeDirection();
        return rect;
    }

    /**
     * 페이지 타입에 해당하는 mm 단위 크기 반환
     *
     * @param pageType 페이지 타입
     * @return 페이지 사이즈, 유효하지 않은 타입이면 null
     */

    public static PdfRect getPagemm(String pageType) {
        float[] size = findMediaSize(pageType);
        if (size == null)
            return null;
        else
            return new PdfRect(0, 0, size[0], size[1]);
    }

    /**
     * 페이지 타입이 유효하지 않을 시 null return
     *
     * @param pageType  페이지 타입
     * @param direction 0보다 크면 가로/세로 방향 전환
     * @return 페이지 사이즈
     */
    public static PdfRect getPagemm(String pageType, int direction) {
        PdfRect rect = getPagemm(pageType);
        if (direction > 0 && rect != null)
            rect.changeDirection();
        return rect;
    }

    private static float[] findMediaSize(String pageType) {
        if (pageType == null)
            return null;
        pageType = pageType.trim().toUpperCase();
        // Only two-character codes are looked up, after trimming and upper-casing.
        // MEDIA_SIZE_INDEXES holds the codes back to back, so a match at offset 6 selects
        // MEDIA_SIZE[3].
        int index = pageType.length() != 2 ? -1 : MEDIA_SIZE_INDEXES.indexOf(pageType);
        if (index < 0)
            return null;
        else
            return PageSize.MEDIA_SIZE[index / 2];
    }
}
