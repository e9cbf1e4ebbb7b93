package option.io.pdfcommon.path;

import com.kt.util.RefList;

import java.awt.Color;
import java.awt.Image;
import java.awt.Polygon;
import java.io.IOException;
import java.io.OutputStream;

import option.io.pdfcommon.document.Body;
import option.io.pdfcommon.document.Contents;
import option.io.pdfcommon.document.Page;
import option.io.pdfcommon.document.PageSize;
import option.io.pdfcommon.document.PdfDocument;
import option.io.pdfcommon.io.PdfOutFile;
import option.io.pdfcommon.object.FormXObject;
import option.io.pdfcommon.object.ImageXObject;
import option.io.pdfcommon.util.PdfRect;

/**
 * Draws shapes, images, forms, links and text onto pages of one PdfDocument and writes it to a
 * file or a stream. Every drawing call goes to the cached page contents, so pages must be added or
 * selected before drawing.
 */
public class PdfDrawer
{
    protected PdfDocument document;
    /**
     * Drawing target. It is null until addPage(), addPage(PdfRect), setNowContents or
     * getNowContents sets it. While it is null, every write method does nothing and reports
     * nothing.
     */
    private Contents contents;

    // file or stream io
    private PdfOutFile outFile;

    protected PageSize mPageSize = new PageSize();

    /**
     * PdfDrawer 를 생성합니다.
     */
    public PdfDrawer()
    {
        document = new PdfDocument();
    }

    /**
     * 디폴트 사이즈로 페이지를 만듭니다.
     * A4 사이즈가 디폴트 사이즈입니다.
     */
    public void addPage(){
        // The default page takes its rectangle from the "A4" entry of mPageSize.
        Page page = getBody().createPage(mPageSize.getPageRect("A4"));
        getBody().addPage(page);
        // The drawing target is refreshed so that later draws land on the page just added.
        this.contents = getBody().getCurrentPage().getContents();
    }

    /**
     * 페이지를 생성한다.
     * @param width 페이지 너비
     * @param height 페이지 높이
     */
    public void addPage(int width, int height){
        // Unlike addPage() and addPage(PdfRect), this overload does not update the drawing target.
        // Later draws go to the previously selected page, or nowhere if none was selected, until
        // getNowContents or setNowContents is called.
        Page page = document.getBody().createPage(new PdfRect(0, 0, width, height));
        document.getBody().addPage(page);
    }

    /**
     * 페이지를 생성한다.
     * @param width 페이지 너비
     * @param height 페이지 높이
     */
    public void addPage(float width, float height){
        // The cast truncates toward zero, so 210.9 x 297.6 becomes a 210 x 297 page. Like the int
        // overload, this leaves the drawing target unchanged.
        Page page = document.getBody().createPage(new PdfRect(0, 0, (int) width, (int) height));
        document.getBody().addPage(page);
    }

    /**
     * 페이지를 생성한다.
     * 컨텐츠도 함께 만든다.
     * @param rect 페이지 사이즈
     */
    public void addPage(PdfRect rect){
        Page page = document.getBody().createPage(rect);
        document.getBody().addPage(page);
        this.contents = document.getBody().getCurrentPage().getContents();
    }

    /**
     * 인덱스의 페이지를 현재 페이지로 한다.
     * @param pageIdx 인덱스
     */
    public void setNowContents(int pageIdx){
        // An out-of-range index is ignored silently: the current page and the drawing target stay
        // as they were.
        if(pageIdx >= 0 && pageIdx < document.getBody().getPagesCount()) {
            document.getBody().setCurrentPage(pageIdx);
            this.contents = document.getBody().getCurrentPage().getContents();
        }
    }

    /**
     * 현재 페이지의 컨텐츠를 가져온다.
     * @return Contents
     */
    public Contents getNowContents(){
        // This also resyncs the cached drawing target with the body's current page, which is the
        // way to pick up a page added by the width/height overloads.
        this.contents = document.getBody().getCurrentPage().getContents();
        return contents;
    }

    /**
     * 현재 페이지를 반환합니다.
     * @return Page
     */
    public Page getCurrentPage()
    {
        return document.getBody().getCurrentPage();
    }

    /**
     * 페이지의 사이즈를 지정합니다.
     * @param rect PdfRect
     */
    public void setPageSize(PdfRect rect) {
        // Only the current page's media box changes; other pages keep their own size.
        getCurrentPage().setMediabox(rect);
    }

    /**
     * 직선을 그린다.
     * @param x1 시작 x
     * @param y1 시작 y
     * @param x2 끝 x
     * @param y2 끝 y
     * @param lineStyle 선 스타일
     * @param color 색상
     */
    public void writeLine(float x1, float y1, float x2, float y2, Object lineStyle, Color color)
    {
        if (contents != null) {
            contents.writeLine(x1, y1, x2, y2, lineStyle, color);
        }
    }

    /**
     * 사각형을 그린다.
     * @param x X
     * @param y Y
     * @param width 너비
     * @param height 높이
     * @param lineStyle 선 스타일
     * @param color 색상
     * @param fill 채움 여부
     */
    public void writeRectangle(float x, float y, float width, float height, Object lineStyle, Color color, boolean fill)
    {
        if (contents != null) {
            contents.writeRectangle(x, y, width, height, lineStyle, color, fill);
        }
    }

    /**
     *원호를 그린다.
     * @param x x좌표
     * @param y y좌표
     * @param radiusX X 반지름
     * @param radiusY Y 반지름
     * @param startAngle 시작 각도
     * @param arcAngle 호 각도
     * @param lineStyle 선 스타일
     * @param color 선 색상
     * @param fill 채움 여부
     */
    public void writeArc(float x, float y, float radiusX, float radiusY, float startAngle, float arcAngle,
                         Object lineStyle, Color color, boolean fill) {
        if (contents != null) {
            contents.writeArc(x, y, radiusX, radiusY, startAngle, arcAngle, lineStyle, color, fill);
        }
    }

    /**
     * 타원을 그린다.
     * @param x X
     * @param y Y
     * @param radiusX X 반지름
     * @param radiusY Y 반지름
     * @param lineStyle 선 스타일
     * @param color 색상
     * @param fill 채움 여부
     */
    public void writeEllipse(float x, float y, float radiusX, float radiusY, Object lineStyle, Color color, boolean fill)
    {
        if (contents != null) {
            contents.writeEllipse(x, y, radiusX, radiusY, lineStyle, color, fill);
        }
    }

    /**
     * 원을 그린다.
     * @param x 중심 X
     * @param y 중심 Y
     * @param radius 반지름
     * @param lineStyle 선 스타일
     * @param color 색상
     * @param fill 채움 여부
     */
    public void writeCircle(float x, float y, float radius, Object lineStyle, Color color, boolean fill)
    {
        if (contents != null) {
            contents.writeCircle(x, y, radius, lineStyle, color, fill);
        }
    }

    /**
     * 다각형을 그린다.
     * @param polygon java.awt.Polygon 다각형
     * @param lineStyle 선 스타일
     * @param color 색상
     * @param fill 채움 여부
     */
    public void writePolygon(Polygon polygon, Object lineStyle, Color color, boolean fill)
    {
        if (contents != null) {
            contents.writePolygon(polygon, lineStyle, color, fill);
        }
    }

    /**
     * 다각형을 그린다.
     * @param polygon 다각형
     * @param lineStyle 선 스타일
     * @param color 색상
     * @param fill 채움 여부
     */
    public void writePolygon(RefList polygon, Object lineStyle, Color color, boolean fill)
    {
        if (contents != null) {
            contents.writePolygon(polygon, lineStyle, color, fill);
        }
    }

    /**
     * 다각형을 그린다.
     * @param points 다각형 좌표들
     * @param lineStyle 선 스타일
     * @param color 색상
     * @param fill 채움 여부
     */
    public void writePolygon(float[] points, Object lineStyle, Color color, boolean fill)
    {
        if (contents != null) {
            contents.writePolygon(points, lineStyle, color, fill);
        }
    }

    /**
     *이미지를 그린다.
     * @param image ImageXObject  이미지 XObject
     * @param x X
     * @param y Y
     * @param width 너비
     * @param height 높이
     * @param scale 크기 비율
     */
    public void writeImage(ImageXObject image, float x, float y, float width, float height, float scale) {
        if (contents != null) {
            contents.writeImage(image, x, y, width, height, scale);
        }
    }

    /**
     *폼 XObject를 그린다.
     * @param form FormXObject  폼 XObject
     * @param x X
     * @param y Y
     * @param width 너비
     * @param height 높이
     * @param scale 크기 비율
     */
    public void writeForm(FormXObject form, float x, float y, float width, float height, float scale) {
        if (contents != null) {
            contents.writeForm(form, x, y, width, height, scale);
        }
    }

    /**
     * @param form FormXObject  폼 XObject
     * @param x X
     * @param y Y
     * @param width 너비
     * @param height 높이
     * @param scale 크기 비율
     * @param outlineWidth 외곽선 두께
     * @param outlineStyle 외곽선 스타일
     * @param outlineColor 외곽선 색
     */
    public void writeForm(FormXObject form, float x, float y, float width, float height, float scale, float outlineWidth, Object outlineStyle, Color outlineColor) {
        if (contents != null) {
            contents.writeForm(form, x, y, width, height, scale, outlineWidth, outlineStyle, outlineColor);
        }
    }

    /**
     * 이미지를 그린다.
     * @param image java.awt image
     * @param x X
     * @param y Y
     * @param width 너비
     * @param height 높이
     * @param scale 크기 비율
     */
    public void writeImage(Image image, float x, float y, float width, float height, float scale) {
        // The image object is built even when there is no drawing target, and in that case it is
        // then discarded.
        ImageXObject imageXObject = new ImageXObject(image);
        if (contents != null) {
            contents.writeImage(imageXObject, x, y, width, height, scale);
        }
    }

    /**
     * 이미지를 그린다.
     * @param argb 픽셀 데이터
     * @param iWidth 이미지의 너비
     * @param iHeight 이미지의 높이
     * @param x X
     * @param y Y
     * @param width 너비
     * @param height 높이
     * @param scale 크기 비율
     */
    public void writeImage(int[] argb, int iWidth, int iHeight, float x, float y, float width, float height, float scale) {
        ImageXObject imageXObject = new ImageXObject(argb, iWidth, iHeight);
        if (contents != null) {
            contents.writeImage(imageXObject, x, y, width, height, scale);
        }
    }

    /**
     * 해당 위치에 Link영역을 설정합니다.
     * @param URI Uniform Resource Identifier
     * @param rect 해당 위치 사각형좌표
     */
    public void writeLink(String URI, PdfRect rect) {
        if (contents != null) {
            contents.writeLink(URI, rect);
        }
    }

    /**
     * 해당 위치에 Link영역을 설정합니다.
     * @param rect 해당 위치 사각형좌표
     * @param URI Uniform Resource Identifier
     * @param borderWidth 테두리 두께
     */
    public void writeLink(PdfRect rect, String URI, float borderWidth) {
        if (contents != null) {
            // Contents takes the URI first, so the arguments are reordered here.
            contents.writeLink(URI, rect, borderWidth);
        }
    }

    /**
     * text 출력 함수
     * @param text 쓰여질 글자
     * @param x x좌표
     * @param y y좌표
     * @param fontName 폰트 이름
     * @param fontSize 폰트 사이즈
     * @param color 폰트 색상
     * @param center 중심점 기준 여부
     * @param style 스타일
     * @param skew 기울임
     * @param rotate 회전
     * @param width 너비
     * @param type 타입
     * @param embed 폰트 임베드 여부
     */
    public void writeText(String text, float x, float y,
                          String fontName, float fontSize, Color color, boolean center, int style, float skew, float rotate, float width, String type, boolean embed) {
        if (contents != null) {
            contents.writeText(text, x, y, fontName, fontSize, color, center, style, skew, rotate, width, type, embed);
        }
    }

    /**
     * 출력 파일을 설정합니다.
     * @param path 파일의 경로
     */
    public void openFile(String path) {
        // A new output file replaces any one set earlier through setTargetFile.
        outFile = new PdfOutFile();
        outFile.setFile(path);

        document.setOutputFile(outFile);
    }

    /**
     * 모든 페이지의 컨텐츠를 마무리합니다.
     */
    public void closeFile()
    {
        int size = document.getBody().getPagesCount();

        // Every page's contents are ended, not only the current page's.
        for (int i = 0 ; i < size ; i++)
        {
            document.getBody().getPageElementAt(i).getContents().endContents();
        }
    }

    /**
     * 설정된 파일에 작성합니다.
     */
    public boolean writeToFile()
    {
        // Writing is refused, returning false, when no output file is set or its path is empty. It
        // goes ahead only when openFile or setTargetFile supplied a non-empty path.
        if(outFile != null && !outFile.getPath().equals(""))
        {
            return document.writeToFile();
        }
        else
        {
            return false;
        }
    }

    /**
     * 스트림에 작성합니다.
     * @param outputStream OutputStream
     */
    public void writeToStream(OutputStream outputStream) throws IOException
    {
        // This does not depend on outFile, so it works without openFile.
        document.writeToStream(outputStream);
    }

    /**
     * @return PDF 문서(PDF-File Object) 가져오기
     */
    public PdfDocument getDocument()
    {
        return document;
    }

    /**
     * @return 페이지들이 저장되는 body 객체 가져오기
     */
    public Body getBody()
    {
        return document.getBody();
    }

    /**
     * 문서를 닫습니다.
     */
    public void close()
    {
        if(document != null)
        {
            document.close();
        }
    }

    /**
     * 문서를 플러시합니다.
     */
    public void flush()
    {
        if(document != null)
        {
            document.flush();
        }
    }

    /**
     * @return 파일에 관한 정보
     */
    public PdfOutFile getTargetFile()
    {
        return this.outFile;
    }

    /**
     * 문서를 플러시합니다.
     */
    public void flushStream()
    {
        // Unlike flush, this does not check document for null.
        document.flush();
    }

    /**
     * 파일에 관한 정보를 설정한다.
     * @param outFile PdfOutFile
     */
    public void setTargetFile(PdfOutFile outFile)
    {
        this.outFile = outFile;
    }
}
