package option.io.pdfcommon.path;

/**
 * A text slot: its name is the text of the itemtext line, its look the rest of it.
 */
public class ItemTextAttribute extends ItemAttribute
{
    protected PathText mLook;

    public ItemTextAttribute(PathText look) {
        super(look.mText);
        this.mLook = look;
    }
}
