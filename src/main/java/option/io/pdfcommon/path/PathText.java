/*
 * Holds a text run with its font, position and optional style, skew, rotation, width, type and
 * embed settings, and replays them to a Contents when draw is called. Each constructor chains to a
 * shorter one and then records in mParamCount how many arguments it took. draw uses that count to
 * pick the writeText overload with the same number of arguments. Pattern and shading requests are
 * ignored.
 */
package option.io.pdfcommon.path;

import java.awt.Color;

import option.io.pdfcommon.document.Contents;

public class PathText implements Path
{
    protected String mText;
    protected float mX;
    protected float mY;
    protected String mFontName;
    protected float mFontSize;
    protected Color mColor;
    protected boolean mCenter;
    protected int mStyle;
    protected float mSkew;
    protected float mRotate;
    protected float mWidth;
    protected String mType;
    protected boolean mEmbed;
    /**
     * Only the constructors set this, to 7, 8, 10, 12 or 13, and the last assignment in a
     * constructor chain wins. For example, the 13-argument constructor passes through 7, 8, 10 and
     * 12 before ending at 13.
     */
    protected int mParamCount;

    /**
     * @param text 텍스트
     * @param x x좌표
     * @param y y좌표
     * @param fontName 폰트 이름
     * @param fontSize 폰트 크기
     * @param color 색상
     */
    public PathText(String text, float x, float y, String fontName, float fontSize, Color color) {
        // The six-argument form draws with center set to false and still records a count of 7.
        this(text, x, y, fontName, fontSize, color, false);
    }

    /**
     * @param text 텍스트
     * @param x x좌표
     * @param y y좌표
     * @param fontName 폰트 이름
     * @param fontSize 폰트 크기
     * @param color 색상
     * @param center 중심점 기준 여부
     */
    public PathText(String text, float x, float y, String fontName, float fontSize, Color color, boolean center) {
        this.mText = text;
        this.mX = x;
        this.mY = y;
        this.mFontName = fontName;
        this.mFontSize = fontSize;
        this.mColor = color;
        this.mCenter = center;
        this.mParamCount = 7;
    }

    public PathText(String text, float x, float y, String fontName, float fontSize, Color color, boolean center, int style) {
        this(text, x, y, fontName, fontSize, color, center);
        // Fields the chosen constructor does not cover keep Java defaults (0, false, null) and are
        // never passed to writeText, because draw sends only the arguments that match the count.
        this.mStyle = style;
        this.mParamCount = 8;
    }

    /**
     * Skew without rotation becomes rotation 0 and a count of 10, so draw calls the ten-argument
     * writeText with rotate 0.
     */
    public PathText(String text, float x, float y, String fontName, float fontSize, Color color, boolean center, int style, float skew) {
        this(text, x, y, fontName, fontSize, color, center, style, skew, 0);
    }

    public PathText(String text, float x, float y, String fontName, float fontSize, Color color, boolean center, int style, float skew, float rotate) {
        this(text, x, y, fontName, fontSize, color, center, style);
        this.mSkew = skew;
        this.mRotate = rotate;
        this.mParamCount = 10;
    }

    public PathText(String text, float x, float y, String fontName, float fontSize, Color color, boolean center, int style, float skew, float rotate, float width, String type) {
        this(text, x, y, fontName, fontSize, color, center, style, skew, rotate);
        this.mWidth = width;
        this.mType = type;
        this.mParamCount = 12;
    }

    public PathText(String text, float x, float y, String fontName, float fontSize, Color color, boolean center, int style, float skew, float rotate, float width, String type, boolean embed) {
        this(text, x, y, fontName, fontSize, color, center, style, skew, rotate, width, type);
        this.mEmbed = embed;
        this.mParamCount = 13;
    }

    @Override
    public boolean draw(Contents mContents)
    {
        // mParamCount selects the writeText overload matching the constructor used
        switch (mParamCount) {
            case 7:
                mContents.writeText(mText, mX, mY, mFontName, mFontSize, mColor, mCenter);
                break;
            case 8:
                mContents.writeText(mText, mX, mY, mFontName, mFontSize, mColor, mCenter, mStyle);
                break;
            case 10:
                mContents.writeText(mText, mX, mY, mFontName, mFontSize, mColor, mCenter, mStyle, mSkew, mRotate);
                break;
            case 12:
                mContents.writeText(mText, mX, mY, mFontName, mFontSize, mColor, mCenter, mStyle, mSkew, mRotate, mWidth, mType);
                break;
            case 13:
                mContents.writeText(mText, mX, mY, mFontName, mFontSize, mColor, mCenter, mStyle, mSkew, mRotate, mWidth, mType, mEmbed);
                break;
            // A count outside the five constructor values writes nothing and reports failure by
            // returning false instead of throwing.
            default:
                return false;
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
