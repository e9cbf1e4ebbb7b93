/*
 * Fills a text slot. At draw time the text is combined with the slot's position, font, colour and
 * other look into a fresh PathText, which does the drawing.
 */
package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

/**
 * A text written into a text slot, with the slot's position and look.
 */
public class ItemText extends Item
{
    private String mText;

    public ItemText(String formatName, String itemName, String text) {
        super(formatName, itemName);
        this.mText = text;
    }

    @Override
    public boolean draw(Contents mContents)
    {
        // With no slot set, or a slot of another kind, nothing is drawn and false is returned.
        if (!(mAttribute instanceof ItemTextAttribute)) return false;
        PathText look = ((ItemTextAttribute) mAttribute).mLook;
        return new PathText(mText, look.mX, look.mY, look.mFontName, look.mFontSize, look.mColor, look.mCenter,
                look.mStyle, look.mSkew, look.mRotate, look.mWidth, look.mType, look.mEmbed).draw(mContents);
    }
}
