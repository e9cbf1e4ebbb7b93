/*
 * Builds one node of a PDF page tree, whose children are either further nodes or pages. Each add
 * registers the child with the shared body and links it back to this node. updateDict then writes
 * Count, Parent and Kids into the node's dictionary.
 */
package option.io.pdfcommon.document;

import java.util.Vector;

import option.io.pdfcommon.object.DictObj;
import option.io.pdfcommon.object.PdfArray;

public class RootPages extends DictObj {

	/**
	 * Holds RootPages and Page objects in insertion order, which becomes the order of the Kids
	 * array.
	 */
	private Vector	kids;	//ノードまたはリーフのコレクション
	private RootPages	parent;	//pagesツリーになる親ノード（ルートノードに親ノードはない）

	public RootPages(Body mBody) {
		super(mBody);
		kids = new Vector();
		parent = null;
		dict.put(TYPE, PAGES);
	}

	/**
	 * 所属ノードを追加します。
	 */
	public void addRootPages(RootPages o) {
		body.add(o);
		o.parent = this;
		kids.addElement(o);
	}

	/**
	 * 所属ノードを追加します。
	 */
	public void addPage(Page o) {
		body.add(o);
		o.setParent(this);
		kids.addElement(o);
	}

	/**
	 * 配下のノードに設定されたページの数を取得します。
	 */
	private int getCount() {
		int count = 0;
		Object o;
		for (int j = 0; j < kids.size(); j++) {
			o = kids.elementAt(j);
			if (o instanceof RootPages) {
				// A nested node contributes the pages beneath it, not itself; for example, one
				// page plus a child node holding two pages gives 3.
				count += ((RootPages)o).getCount();
			}
			else if (o instanceof Page) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 辞書の内容を更新します。
	 */
	@Override
public void updateDict() {
		dict.put(COUNT, new Integer(getCount()));
		// Only the root has no parent, so only the root omits the Parent entry.
		if (parent != null) {
			dict.put(PARENT, parent.getReference());
		}
		PdfArray a = new PdfArray();
		Object o;
		for (int i = 0; i < kids.size(); i++) {
			o = kids.elementAt(i);
			if (o instanceof RootPages) {
				a.addElement(((RootPages)o).getReference());
			}
			else if (o instanceof Page) {
				a.addElement(((Page)o).getReference());
			}
		}
		dict.put(KIDS, a.toString());
	}
}
