package option.io.pdfcommon.path;

/**
 * An image slot: the box an image fills.
 */
public class ItemImageAttribute extends ItemAttribute
{
    protected PathImage mBox;

    public ItemImageAttribute(String name, PathImage box) {
        super(name);
        this.mBox = box;
    }
}
