/*
 * Collects the indirect objects of a PDF in the order they are written, numbering each one as it
 * is appended, and keeps a separate list of pages and a font table keyed by base font name. The
 * catalog and root pages tree are added first, so they get object numbers 1 and 2. Fonts, pages
 * and other objects are registered through add. Later, write emits each element and records its
 * byte offset in the owning document's xref table, so xref order follows numbering order.
 */
package option.io.pdfcommon.document;

import java.util.Hashtable;
import java.util.Vector;

import option.io.pdfcommon.font.CIDFont;
import option.io.pdfcommon.font.FontDescriptor;
import option.io.pdfcommon.font.PdfFont;
import option.io.pdfcommon.io.PdfOutFile;
import option.io.pdfcommon.object.FormXObject;
import option.io.pdfcommon.object.PdfIndirectObject;
import option.io.pdfcommon.pattern.Pattern;
import option.io.pdfcommon.util.PdfRect;

public class Body extends Vector {
    private PdfDocument document;
    private Catalog catalog;
    private RootPages rootPages;
    /**
     * Next object number to hand out; it starts at 1 because the document writes xref entry 0 as
     * the free head entry.
     */
    private int objectNumber = 1;
    private Page currentPage;
    /**
     * Pages in the order addPage received them, indexed from 0 by setCurrentPage and
     * getPageElementAt.
     */
    private Vector pages = new Vector();
    private Hashtable fontCollection;

    public Body(PdfDocument document) {
        this.document = document;
        this.catalog = new Catalog(this);
        this.rootPages = new RootPages(this);
        this.fontCollection = new Hashtable();
        this.add(this.catalog);
        this.add(this.rootPages);
    }

    // PDF 문서에 폰트 정보 추가
    public PdfFont addFont(PdfFont font) {
        Object existing;
        // A Hashtable rejects null keys, so every font needs a base font name; a name already
        // present returns the earlier font and adds nothing.
        if ((existing = this.fontCollection.get(font.getBaseFont())) == null) {
            FontDescriptor fontDescriptor;
            if ((fontDescriptor = font.getFontDescriptor()) != null) {
                this.add(fontDescriptor);
            }
            Vector fonts;
            int size;
            if ((size = (fonts = font.getDescendantFonts()).size()) > 0) {
                for (int i = 0; i < size; i++) {
                    // Descendant fonts also pass through addFont, so each one is registered only
                    // once under its own base font name.
                    this.addFont((CIDFont) fonts.elementAt(i));
                }
            }
            if (font.getCmapStream() != null) {
                this.add(font.getCmapStream());
            }
            if (font.getEmbedFontFile() != null) {
                this.add(font.getEmbedFontFile());
            }
            // The font is added after its descriptor, descendants, CMap and embedded file, so all
            // of those get lower object numbers than the font.
            this.add(font);
            this.fontCollection.put(font.getBaseFont(), font);
            return font;
        } else {
            return (PdfFont) existing;
        }
    }

    public RootPages getRootPages() {
        return this.rootPages;
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public PdfDocumentInfo getInfo() {
        return this.document.getInfo();
    }

    public void addRootPages(RootPages kids) {
        this.rootPages.addRootPages(kids);
    }

    // PDF 문서에 페이지 정보 추가
    public void addPage(Page page) {
        this.rootPages.addPage(page);
        // Inserting at the current size appends, so pages stay in call order.
        pages.add(this.pages.size(), page);
        this.currentPage = page;
    }

    // 문서 객체를 순서대로 출력하고 각 객체의 위치를 xref에 기록
    public void write(PdfOutFile pdf) {
        for (int i = 0; i < this.size(); i++) {
            PdfIndirectObject object = (PdfIndirectObject) this.elementAt(i);
            // The offset is read before the object is written, so it points at the object's start;
            // every element must be a PdfIndirectObject or this cast fails.
            this.document.getXref().addElement(
                    new XrefReference(pdf.size(), object.getGenerationNumber(), true));
            object.write(pdf);
        }
    }

    public boolean add(Object o) {
        int loc;
        // Membership uses Vector.indexOf, which compares objects with equals.
        if ((loc = indexOf(o)) == -1) {
            if (o instanceof PdfIndirectObject) {
                ((PdfIndirectObject) o).setObjectNumber(this.objectNumber);
            }
            // The counter advances even for objects that are not a PdfIndirectObject, so each
            // object number stays equal to its position plus one and matches its xref entry.
            this.objectNumber++;
            this.addElement(o);
        } else {
            // For an equal object already stored, the argument takes that object's number and
            // generation instead of being appended a second time.
            Object o1 = this.elementAt(loc);
            if (o instanceof PdfIndirectObject) {
                PdfIndirectObject obj = (PdfIndirectObject) o1;
                int objectNumber = obj.getObjectNumber();
                int generationNumber = obj.getGenerationNumber();
                ((PdfIndirectObject) o).setObjectNumber(objectNumber);
                ((PdfIndirectObject) o).setGenerationNumber(generationNumber);
            }
        }
        // Always reports true, even when nothing was appended.
        return true;
    }

    public Page getCurrentPage() {
        return this.currentPage;
    }

    /**
     * 현재 페이지를 설정하는 함수
     *
     * @param intCurrentPage 현재 페이지로 설정할 페이지 번호
     */
    public void setCurrentPage(int intCurrentPage) {
        // The index is zero-based; one outside the pages list makes elementAt throw
        // ArrayIndexOutOfBoundsException.
        currentPage = (Page) pages.elementAt(intCurrentPage);
    }

    /**
     * pages 벡터에서 원하는 idx의 페이지 리턴
     *
     * @param idx pages 벡터에서 몇번째 페이지를 얻어올건지 설정
     * @return 해당 페이지 정보
     */
    public Page getPageElementAt(int idx) {
        return (Page) pages.elementAt(idx);
    }

    /**
     * 생성된 페이지의 수를 리턴하는 함수
     *
     * @return 페이지 수
     */
    public int getPagesCount() {
        return pages.size();
    }

    public Page createPage(PdfRect mediabox) {
        // Builds a page bound to this body with the given media box; this method itself does not
        // call addPage.
        return new Page(this, mediabox);
    }

    public void flush() {
        for (int i = 0; i < this.size(); i++) {
            Object o = this.elementAt(i);
            // Only Contents and FormXObject elements are flushed; other objects are left as they
            // are.
            if (o instanceof Contents) {
                ((Contents) o).flush();
            } else if (o instanceof FormXObject) {
                ((FormXObject) o).flush();
            }
        }
    }

    public Hashtable getFontCollection() {
        return fontCollection;
    }

    /**
     * 해당 이름을 가진 패턴 객체를 찾아 리턴
     *
     * @param name 객체를 찾을 이름
     * @return 찾은 객체 리턴. 없을경우 null값 리턴
     */
    public Pattern search(String name) {
        int size = this.size();
        for (int i = 0; i < size; i++) {
            Object item = this.elementAt(i);
            if (!(item instanceof Pattern))
                continue;
            Pattern pattern = (Pattern) item;
            // Returns the first match in body order; a null name throws NullPointerException here.
            if (name.equals(pattern.getName().getName())) {
                return pattern;
            }
        }
        // No Pattern in the body has that name.
        return null;
    }
}
