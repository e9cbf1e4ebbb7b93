package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

/**
 * A named slot of a format, which an Item fills. The slot itself draws nothing.
 */
public abstract class ItemAttribute implements Path
{
    private String mItemName;

    protected ItemAttribute(String itemName) {
        this.mItemName = itemName;
    }

    public String getItemName() {
        return mItemName;
    }

    @Override
    public boolean draw(Contents mContents)
    {
        return false;
    }

	@Override
	public void setPattern(String pattern) {
	}

	@Override
	public void setShading(String shading) {
	}
}
