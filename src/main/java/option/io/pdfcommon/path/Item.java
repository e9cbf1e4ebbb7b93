package option.io.pdfcommon.path;

/**
 * A page command that fills a slot of a format.
 * It draws nothing until its slot is set.
 */
public abstract class Item implements Path
{
    private String mFormatName;
    private String mItemName;
    protected ItemAttribute mAttribute;

    protected Item(String formatName, String itemName) {
        this.mFormatName = formatName;
        this.mItemName = itemName;
    }

    public String getFormatName() {
        return mFormatName;
    }

    public String getItemName() {
        return mItemName;
    }

    public void setAttribute(ItemAttribute attribute) {
        this.mAttribute = attribute;
    }

	@Override
	public void setPattern(String pattern) {
	}

	@Override
	public void setShading(String shading) {
	}
}
