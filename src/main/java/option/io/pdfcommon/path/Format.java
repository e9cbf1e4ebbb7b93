package option.io.pdfcommon.path;

import java.util.Vector;

import option.io.pdfcommon.document.Contents;

/**
 * A form read from a format file: its drawing and its item slots.
 */
public class Format implements Path
{
    private String mFormatName;
    private String mAbsolutePath;
    private Vector mPaths = new Vector();

    /**
     * @param name name of the form (the file's name without extension)
     * @param path path of the file it was read from
     */
    public Format(String name, String path) {
        this.mFormatName = name;
        this.mAbsolutePath = path;
    }

    public String getFormatName() {
        return mFormatName;
    }

    public String getAbsolutePath() {
        return mAbsolutePath;
    }

    public void add(Path path) {
        mPaths.addElement(path);
    }

    /**
     * @param itemName name of the slot
     * @return the slot, or null when the form has none of that name
     */
    public ItemAttribute getItemAttribute(String itemName) {
        for (int i = 0; i < mPaths.size(); i++) {
            Object path = mPaths.elementAt(i);
            if (path instanceof ItemAttribute && ((ItemAttribute) path).getItemName().equals(itemName)) {
                return (ItemAttribute) path;
            }
        }
        return null;
    }

    @Override
    public boolean draw(Contents mContents)
    {
        for (int i = 0; i < mPaths.size(); i++) {
            ((Path) mPaths.elementAt(i)).draw(mContents);
        }
        return true;
    }

	@Override
	public void setPattern(String pattern) {
	}

	@Override
	public void setShading(String shading) {
	}
}
