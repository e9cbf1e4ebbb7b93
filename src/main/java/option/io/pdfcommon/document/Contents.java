/*
 * Builds one PDF page's content stream by printing PDF operators as text into the print stream
 * inherited from StreamObj. A state field (none, text, image, form, graph) groups the output:
 * saveState closes the open group and opens BT or q, and endCurrentState writes ET or Q and
 * forgets the cached colours, line style and transform. The public write methods pick a state,
 * emit colour or style only when it differs from the cache, build a path or text, then paint it.
 * Fonts, XObjects, patterns, shadings and annotations are registered on the shared Body and the
 * page Resources so the names in the stream resolve. endContents closes the last group and the
 * TrueType files opened for embedding.
 */
package option.io.pdfcommon.document;

import com.kt.util.RefList;

import d.d_2;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

import option.io.pdfcommon.PdfDataConst;
import option.io.pdfcommon.font.BaseJapanNoEmbedFont;
import option.io.pdfcommon.font.FontFactory;
import option.io.pdfcommon.font.PdfFont;
import option.io.pdfcommon.font.TrueTypeFile;
import option.io.pdfcommon.font.TrueTypeFont;
import option.io.pdfcommon.object.FormXObject;
import option.io.pdfcommon.object.ImageXObject;
import option.io.pdfcommon.object.ImageXObjectJpeg;
import option.io.pdfcommon.object.PdfName;
import option.io.pdfcommon.object.StreamObj;
import option.io.pdfcommon.path.LineStyle;
import option.io.pdfcommon.pattern.Pattern;
import option.io.pdfcommon.pattern.Shading;
import option.io.pdfcommon.pattern.ShadingType2;
import option.io.pdfcommon.pattern.TilingPattern;
import option.io.pdfcommon.util.PdfMetrices;
import option.io.pdfcommon.util.PdfRect;
import option.io.pdfcommon.util.PdfUtil;

/**
 * Cached fields below mirror what has already been written, so repeated calls can skip operators
 * that would change nothing.
 */
public class Contents extends StreamObj implements PdfDataConst {
  /**
   * Values for state; STATE_DEFAULT equals STATE_NONE, the value endCurrentState always returns
   * to.
   */
  public static final int STATE_NONE = 0;
  public static final int STATE_TEXT = 1;
  public static final int STATE_IMAGE = 2;
  public static final int STATE_FORM = 3;
  public static final int STATE_GRAPH = 4;
  public static final int STATE_DEFAULT = 0;
  /**
   * Values writeText restores before each string: Tc 0 and Tz 100, the horizontal scaling in
   * percent that leaves glyphs unstretched.
   */
  public static final float DEFAULT_CHAR_SPACING = 0.0f;
  public static final float DEFAULT_CHAR_SCALING = 100.0f;
    
  /**
   * Starts at 0, so the first saveState has no group to close.
   */
  private int state;
  /**
   * Text matrix builder, replaced on every writeText so skew or rotation from the previous string
   * does not carry over.
   */
  private PdfMetrices metrics = new PdfMetrices(PdfMetrices.TEXT_TYPE);
  /**
   * Last colour written with g or rg; null means nothing is cached, so the next set always writes.
   */
  private Color fillColor;
  private Color strokeColor;
    
  /**
   * Body that owns fonts, XObjects and annotations; only the two-argument constructor sets it, as
   * it does resources and mediabox.
   */
  protected Body mBody;
  protected PdfRect mediabox;

    
  /**
   * Every operator in this class is written through this stream.
   */
  protected PrintStream mPrintStream;
    
  /**
   * True after a font or size change or a new BT; writeText writes Tf only while it is set, then
   * clears it.
   */
  protected boolean isFontChanged = false;
  protected Resources resources;

  /**
   * Last line style written; cleared when a graphics group closes so the next stroke writes it
   * again.
   */
  private LineStyle mLineStyle = null;
  private BaseJapanNoEmbedFont baseJapanFont = new BaseJapanNoEmbedFont();



  private PdfFont currentFont = baseJapanFont.DEFAULT_FONT;
    
  /**
   * Tracks the transform set through setMatrix inside the current group as a b c d e f; identity
   * at start and after every Q.
   */
  private float matrixA = 1;
  private float matrixB = 0;
  private float matrixC = 0;
  private float matrixD = 1;
  private float matrixE = 0;
  private float matrixF = 0;

  /**
   * Last Tr value written, so writeText writes Tr only when the requested mode changes.
   */
  private int textRenderMode = 0;
  private float charSpacing = DEFAULT_CHAR_SPACING;
  private float charScaling = DEFAULT_CHAR_SCALING;
  private PdfUtil pdfUtil = new PdfUtil();

  /**
   * Set by setClip; while non-null every new group starts with q followed by this rectangle as the
   * clip path.
   */
  private PdfRect clipRect;

  /**
   * TrueType fonts opened by loadEmbeddedFont, keyed by font id; endContents closes and clears
   * them.
   */
  private Hashtable embeddedFonts = new Hashtable();

  /**
   * Turns compression off and binds mPrintStream to the inherited stream; body, resources and
   * mediabox are left unset here.
   */
  public Contents() {
    flagStreamCompress = false;
    mPrintStream = stream.getPrintStream();
    currentFont.setSize(4.233402f);
  }
	
  /**
   * After wiring the body and a new Resources, pageCoor writes the millimetre-to-point scale as
   * the very first operator, outside any q, so no later Q undoes it.
   */
  public Contents(Body body, PdfRect paper){
    this();
    mBody = body;
    resources = new Resources(body);
    mediabox = paper;
    body.getCurrentPage();
    pageCoor();
  }

  protected void finalize() throws Throwable {
    if (d_2.d) 	System.out.println(this.getClass().toString() + " finalized!");
    super.finalize();
  }
	

  /**
   * Writes the indirect object in order: "n g obj", the dictionary, the stream data between stream
   * and endstream, then endobj.
   */
  public final String toString(){
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
			
       
    pw.println(super.getObjectNumber() + " "
        + super.getGenerationNumber() + " obj");
    pw.println(dict);
    pw.println("stream");
    pw.println(stream);
    pw.println("endstream");
    pw.println("endobj");

    return sw.toString();
  }

  /**
   * Converts 0–255 channels to 0–1 floats; null becomes black. For example Color(255, 128, 0)
   * gives 1, about 0.502 and 0.
   */
  public void setFillColor(Color color) {
    float r=0,g=0,b=0;

    if (color!=null)
      {
	r= color.getRed()/255f;
	g= color.getGreen()/255f;
	b= color.getBlue()/255f;
      }

    setFillColor(r, g, b);
  }

  public Color getFillColor() {
    return fillColor;
  }

  /**
   * Returns without output when this colour is the cached one. Equal channels use the one-value
   * gray operator g instead of rg. java.awt.Color throws IllegalArgumentException for any channel
   * outside 0..1.
   */
  public void setFillColor(float r, float g,
			   float b) {
    Color color = new Color( r, g, b);
    if (fillColor!=null && fillColor.equals(color))
      return;

    fillColor = color;
    if (r==g && g==b)
      mPrintStream.println( pdfUtil.formatPrint(r) + " g");
    else
      mPrintStream.println( pdfUtil.formatPrint(r) + " "
			    + pdfUtil.formatPrint(g) + " "
			    + pdfUtil.formatPrint(b) + " rg");
  }



  /**
   * Same null-to-black conversion as setFillColor(Color), for the stroking colour.
   */
  public void setStrokeColor(Color color) {
    float r=0,g=0,b=0;

    if (color!=null)
      {
	r= color.getRed()/255f;
	g= color.getGreen()/255f;
	b= color.getBlue()/255f;
      }
    setStrokeColor(r, g, b);
  }

  public Color getStrokeColor() {
    return strokeColor;
  }

  /**
   * Same caching and gray shortcut as the fill version, using the stroking operators G and RG.
   */
  public void setStrokeColor(float r, float g,
			     float b) {
    Color color = new Color( r, g, b);
    if (strokeColor!=null && strokeColor.equals(color))
      return;

    strokeColor = color;

    if (r==g && g==b)
      mPrintStream.println( pdfUtil.formatPrint(r) + " G");
    else
      mPrintStream.println( pdfUtil.formatPrint(r) + " "
			    + pdfUtil.formatPrint(g) + " "
			    + pdfUtil.formatPrint(b) + " RG");
  }

  /**
   * Values outside 0..1 are ignored, so Color's constructor never sees them; setStrokeGray below
   * does the same.
   */
  public void setFillGray(float rate) {
    if (rate>=0 && rate<=1)
      setFillColor(rate, rate, rate);
  }

  public void setStrokeGray(float rate) {
    if (rate>=0 && rate<=1)
      setStrokeColor(rate, rate, rate);
  }


  /**
   * null is replaced by a default LineStyle. The style's text form is written every time, even if
   * it equals the current one.
   */
  public void setLStyle(LineStyle lstyle) {
    if (lstyle!=null)
      mLineStyle = lstyle;
    else
      mLineStyle = new LineStyle();

    mPrintStream.println(mLineStyle.toString());
  }

  /**
   * Writes w without touching mLineStyle, so the cached style does not reflect this width.
   */
  public void setLineWidth(float linewidth) {
    mPrintStream.println(linewidth+" w");
  }

  // Undoes the current transform with its inverse, then applies the new one.
  private void setMatrix(float newMatrixA, float newMatrixB,
			 float newMatrixC, float newMatrixD,
			 float newMatrixE, float newMatrixF) {
    // No output if the new matrix equals the tracked one. Otherwise the inverse of the tracked
    // matrix goes out first: after translate(10,20), translate(30,40) writes 1 0 0 1 -10 -20 then
    // 1 0 0 1 30 40, a net offset of 30,40, not 40,60. A tracked matrix with zero determinant,
    // such as after scale(0,1), makes inv infinite.
    if (matrixA!=newMatrixA || matrixB!=newMatrixB ||
	matrixC!=newMatrixC || matrixD!=newMatrixD ||
	matrixE!=newMatrixE || matrixF!=newMatrixF) {
      float inv = 1 /(matrixA*matrixD - matrixB*matrixC);
      appendTransform(inv*matrixD, inv*-matrixB,
		      inv*-matrixC, inv*matrixA,
		      inv*(matrixC*matrixF - matrixD*matrixE),
		      inv*(matrixB*matrixE - matrixA*matrixF));
      matrixA = newMatrixA;
      matrixB = newMatrixB;
      matrixC = newMatrixC;
      matrixD = newMatrixD;
      matrixE = newMatrixE;
      matrixF = newMatrixF;
      appendTransform(newMatrixA, newMatrixB,
		      newMatrixC, newMatrixD,
		      newMatrixE, newMatrixF);
    }
  }

  /**
   * Identity matrices produce no output, so undoing an identity tracked matrix writes nothing. The
   * tracked matrix fields are not touched here.
   */
  private void appendTransform(float newMatrixA, float newMatrixB,
			       float newMatrixC, float newMatrixD,
			       float newMatrixE, float newMatrixF) {
    if (newMatrixA != 1.0f || Math.abs(newMatrixB) != 0.0f
	|| Math.abs(newMatrixC) != 0.0f || newMatrixD != 1.0f
	|| Math.abs(newMatrixE) != 0.0f || Math.abs(newMatrixF) != 0.0f)
      {
	mPrintStream.print( pdfUtil.formatPrint(newMatrixA, 4 ) + " " );
	mPrintStream.print( pdfUtil.formatPrint(newMatrixB, 4 ) + " " );
	mPrintStream.print( pdfUtil.formatPrint(newMatrixC, 4 ) + " " );
	mPrintStream.print( pdfUtil.formatPrint(newMatrixD, 4 ) + " " );
	mPrintStream.print( pdfUtil.formatPrint(newMatrixE, 4 ) + " " );
	mPrintStream.print( pdfUtil.formatPrint(newMatrixF, 4 ) + " " );
	mPrintStream.println("cm");
      }
  }


  /**
   * Replaces rather than composes: the whole tracked matrix becomes a pure translation, so an
   * earlier scale or rotate in the same group is undone.
   */
  public void translate(float x, float y) {
    setMatrix(1, 0,
	      0, 1,
	      x, y);
  }

  /**
   * Likewise replaces the tracked matrix, dropping any translation set before.
   */
  public void scale(float x, float y) {
    setMatrix(x, 0,
	      0, y,
	      0, 0);
  }

  /**
   * Degrees are converted to radians; 90 gives b = 1 and c = -1, while a and d come out as a tiny
   * float instead of exactly zero.
   */
  public void rotate(float degree) {
    double theta = degree*Math.PI/180d;
    setMatrix((float)Math.cos(theta),(float)Math.sin(theta),
	      -(float)Math.sin(theta),(float)Math.cos(theta),
	      0, 0);
  }

  /**
   * Goes through appendTransform, not setMatrix, so the tracked matrix ignores this scale; calling
   * it again multiplies the scale once more.
   */
  public void pageCoor() {
    appendTransform(MM_TO_PT, 0, 0,
		    MM_TO_PT, 0, 0);
  }

  /**
   * Undoes whatever the tracked matrix holds, such as the centre translation left by a circle,
   * ellipse or arc, so later coordinates are page coordinates again.
   */
  public void setDefaultCoor() {
    setMatrix(1.0f,0.0f,0.0f,1.0f,0.0f,0.0f);
  }

  /**
   * mBody.addFont returns the instance to use; Tf is flagged only when that instance differs from
   * the current one by identity. The font is added to the page resources on every call.
   */
  public void setFont(PdfFont newFont) {
    PdfFont registeredFont = mBody.addFont(newFont);
    if (currentFont!=registeredFont) {
      isFontChanged = true;
      currentFont = registeredFont;
    }

    resources.addFont(registeredFont);
  }

  public PdfFont getFont() {
    return currentFont;
  }

  /**
   * Changes the size stored on the font instance itself; a null font or an unchanged size flags
   * nothing.
   */
  public void setFontSize(float size) {
    if (currentFont!=null && currentFont.getSize()!=size) {
      isFontChanged = true;
      currentFont.setSize(size);
    }
  }

  public int getState() {
    return state;
  }

  /**
   * Asking for the current state does nothing, so consecutive drawings of one kind share one
   * group. For text, BT also forces Tf to be written into the new text object. For graphics kinds,
   * a bare q opens the group only without a clip, because with a clip the q written for it already
   * does.
   */
  public void saveState(int newstate){
    if (newstate==this.state)
      return;

    endCurrentState();

    if (clipRect!=null) {
      saveGraphicsState();
      pushClipRect(clipRect);
    }

    switch (newstate) {
    case STATE_TEXT :
      resources.useText();
      mPrintStream.println("BT");
      isFontChanged = true;
      break;
    case STATE_IMAGE :
    case STATE_FORM :
    case STATE_GRAPH :
      if (clipRect==null)
	saveGraphicsState();
      break;
    }
    this.state = newstate;
  }

  /**
   * Outlines the rectangle corner to corner and makes it the clip with W* n, without painting it.
   */
  private void pushClipRect(PdfRect rect) {
    if (rect!=null) {
      beginPath(rect.getLux(), rect.getLuy());
      linePath(rect.getRdx(), rect.getLuy());
      linePath(rect.getRdx(), rect.getRdy());
      linePath(rect.getLux(), rect.getRdy());
      clipPath();
    }
  }

  /**
   * Writes the closing operator and clears the colour caches. A text group without a clip has no
   * q, so only ET is written and the tracked matrix and text settings are kept.
   */
  private void endCurrentState(){
    switch (state) {
    case STATE_TEXT :
      mPrintStream.println("ET");
      mPrintStream.println();


      if (clipRect==null)
	{
	  fillColor=null;
	  strokeColor=null;
	  state = STATE_DEFAULT;
	  return;
	}
      // with a clip, the graphics state saved for it is restored as well
      textRenderMode=0;
      // The Q reached below also restores Tr, Tc and Tz, so these caches return to their defaults
      // to match the output.
      charScaling=DEFAULT_CHAR_SCALING;
      charSpacing=DEFAULT_CHAR_SPACING;

    // Reached directly for graphics groups and by falling through from a clipped text group.
    case STATE_IMAGE :
    case STATE_FORM :
    case STATE_GRAPH :
      restoreGraphicsState();
      mPrintStream.println();
      fillColor=null;
      strokeColor=null;
      mLineStyle=null;

      // Q undid every cm written in the group, so the tracked matrix returns to identity to stay
      // in step with the stream.
      matrixA = 1;
      matrixB = 0;
      matrixC = 0;
      matrixD = 1;
      matrixE = 0;
      matrixF = 0;
      break;
    }
    // Also runs when no group is open, so calling this in state none only clears the colour
    // caches.
    fillColor=null;
    strokeColor=null;

    state = STATE_DEFAULT;
  }

  /**
   * An IOException closing one font is printed and the loop continues with the remaining fonts.
   * Clearing the table means a later embedded writeText reopens the font file.
   */
  public void endContents() {
    endCurrentState();
    if (d_2.d) 	System.out.println("close called!");
    Enumeration fontEnum = embeddedFonts.elements();
    TrueTypeFont ttf = null;
    while (fontEnum.hasMoreElements()) {
      ttf = (TrueTypeFont)fontEnum.nextElement();
      try {
	ttf.close();
      } catch (IOException ex) {
	System.err.println("**** FontFile="+ttf.fontFileName);
	ex.printStackTrace();
      }
    }
    embeddedFonts.clear();
  }

  /**
   * Bare q and Q writers; callers keep state and the caches consistent with them.
   */
  private void saveGraphicsState() {
    mPrintStream.println("q");
  }

  private void restoreGraphicsState() {
    mPrintStream.println("Q");
  }


  class TextObject {
  }

  public void closePath() {
    mPrintStream.println("h");
  }

  public void strokePath() {
    mPrintStream.println("S");
  }

  public void closeAndStrokePath() {
    mPrintStream.println("s");
  }

  /**
   * winding true writes b, the nonzero rule; false appends * for even-odd. Both close the path
   * before filling and stroking.
   */
  public void fillAndStorokePath(boolean winding) {
    mPrintStream.println("b"
			 + (winding ? "" : "*"));
  }


  /**
   * Defaults to the nonzero winding rule.
   */
  public void fillPath() {
    fillPath(true);
  }

  public void fillPath(boolean winding) {
    mPrintStream.println("f"
			 + (winding ? "" : "*"));
  }


  public Resources getResources() {
    return resources;
  }

  /**
   * Scales the form uniformly by the smaller axis ratio so it fits the box without distortion: a
   * 100×50 form in a 40×40 box gives xScale 0.4 and yScale 0.8, so 0.4 is used and it covers
   * 40×20. The group closes right after Do, so each form gets its own q and Q.
   */
  private void placeForm(FormXObject form,
			 float x, float y,
			 float wWidth, float wHeight) {
    mBody.add(form);
    resources.addXObject(form);
    saveState(STATE_FORM);
    float xScale = wWidth / form.getWidth();
    float yScale = wHeight / form.getHeight();
    float minScale = xScale<yScale ? xScale : yScale;
    form.getMTransMatrices().setTranslation(x, y);
    form.getMTransMatrices().setScale(minScale, minScale);
    mPrintStream.println(form.getMTransMatrices().toString());
    mPrintStream.println(form.getName() + " Do");
    endCurrentState();
  }


  /**
   * m starts a new subpath at this point; every coordinate goes through formatPrint, so its
   * precision follows that helper.
   */
  public void beginPath(float x1, float y1) {
    mPrintStream.print(pdfUtil.formatPrint( x1 ));
    mPrintStream.print(" ");
    mPrintStream.print(pdfUtil.formatPrint( y1 ));
    mPrintStream.println(" m");
  }

  public void linePath(float x1, float y1) {
    mPrintStream.print( pdfUtil.formatPrint( x1 ) );
    mPrintStream.print(" ");
    mPrintStream.print( pdfUtil.formatPrint( y1 ) );
    mPrintStream.println(" l");
  }

  /**
   * re adds a closed rectangle subpath from the corner x,y with the given width and height.
   */
  private void appendRect(float x, float y, float width, float height) {
    mPrintStream.print( pdfUtil.formatPrint( x ) );
    mPrintStream.print(" ");
    mPrintStream.print( pdfUtil.formatPrint( y ) );
    mPrintStream.print(" ");
    mPrintStream.print( pdfUtil.formatPrint( width ) );
    mPrintStream.print(" ");
    mPrintStream.print( pdfUtil.formatPrint( height ) );
    mPrintStream.println(" re");
  }

  // Approximates the ellipse with six cubic Bezier segments of 60 degrees each.
  private void appendEllipse(float centerX, float centerY, float radiusX, float radiusY) {
    // translate replaces the tracked matrix, making the centre the origin; it stays in effect
    // after this method until setMatrix changes it.
    translate( centerX, centerY );

    double x[] = new double[5];
    double y[] = new double[5];
    double cos_theta = java.lang.Math.cos( java.lang.Math.PI / 3 );
    double sin_theta = java.lang.Math.sin( java.lang.Math.PI / 3 );
    x[2] = 1.;
    x[1] = 1.; y[1] = 0.;
    x[4] = cos_theta; y[4] = sin_theta;
    // The control points follow from two conditions: the Bezier midpoint (P1+3P2+3P3+P4)/8 must
    // land on the 30° point, and P3 must lie on the tangent at P4. With P2.x fixed at 1 this gives
    // P3 ≈ (0.8094, 0.6874) and then P2.y ≈ 0.3573.
    x[3] = (8. * java.lang.Math.cos( java.lang.Math.PI/ 6. ) - (x[1] + 3. * x[2] + x[4]))/3.;
    y[3] = y[4] - ((x[4] - x[3])/(-java.lang.Math.tan(java.lang.Math.PI/ 3)));
    y[2] = (8. * java.lang.Math.sin( java.lang.Math.PI/ 6. ) - (y[1] + 3. * y[3] + y[4]))/3.;

    double xi[] = new double[5];
    double yi[] = new double[5];
    beginPath( (float)(radiusX * x[1]), (float)(radiusY * y[1]) );

    // Each pass writes one 60° segment, then rotates the end point and both control points by 60°;
    // the start point needs no update because each segment begins where the last one ended. Six
    // passes return to (radiusX, 0).
    for (int i = 0; i < 6; i++)
      {
	cubicBezierPath( (float)(radiusX * x[2]), (float)(radiusY * y[2]),
			 (float)(radiusX * x[3]), (float)(radiusY * y[3]),
			 (float)(radiusX * x[4]), (float)(radiusY * y[4]));
	for (int j = 2; j <= 4; j++ )
	  {
	    xi[j] = x[j]*cos_theta - y[j]*sin_theta;
	    yi[j] = x[j]*sin_theta + y[j]*cos_theta;
	    x[j] = xi[j];
	    y[j] = yi[j];
	  }
      }
    closePath();
  }

  /**
   * Same construction as appendEllipse with one radius for both axes; the centre translation also
   * stays in effect afterwards.
   */
  private void appendCircle(float centerX, float centerY, float radius) {
    translate( centerX, centerY );

    double cos_theta = java.lang.Math.cos( java.lang.Math.PI / 3 );
    double sin_theta = java.lang.Math.sin( java.lang.Math.PI / 3 );

    double x[] = new double[5];
    double y[] = new double[5];
    x[2] = 1.; y[2] = 0.;
    x[1] = 1.; y[1] = 0.;
    x[4] = cos_theta; y[4] = sin_theta;
    x[3] = (8. * java.lang.Math.cos( java.lang.Math.PI/ 6. ) - (x[1] + 3. * x[2] + x[4]))/3.;
    y[3] = y[4] - ((x[4] - x[3])/(-java.lang.Math.tan(java.lang.Math.PI/ 3)));
    y[2] = (8. * java.lang.Math.sin( java.lang.Math.PI/ 6. ) - (y[1] + 3. * y[3] + y[4]))/3.;

    beginPath( (float)(radius * x[1]), (float)(radius * y[1]) );
    double xi[] = new double[5];
    double yi[] = new double[5];
    for (int i = 0; i < 6; i++)
      {
	cubicBezierPath( (float)(radius * x[2]), (float)(radius * y[2]),
			 (float)(radius * x[3]), (float)(radius * y[3]),
			 (float)(radius * x[4]), (float)(radius * y[4]));
	for (int j = 2; j <= 4; j++ )
	  {
	    xi[j] = x[j]*cos_theta - y[j]*sin_theta;
	    yi[j] = x[j]*sin_theta + y[j]*cos_theta;
	    x[j] = xi[j];
	    y[j] = yi[j];
	  }
      }
    closePath();
  }

  /**
   * A zero or negative arcAngle writes nothing, not even the translation. Any positive arc is
   * split into six equal segments, so 90 degrees gives six 15° segments, each built by the same
   * midpoint and tangent conditions at half that angle.
   */
  private void appendArc(float centerX, float centerY, float radiusX, float radiusY,
			 float startAngle, float arcAngle, boolean isPie) {
    if (arcAngle<=0) return;
    translate( centerX, centerY );
    float doubleWidth = radiusX * 2;
    float doubleHeight = radiusY * 2;

    double theta = arcAngle * java.lang.Math.PI / 180.;
    double segmentTheta = theta / 6.;
    double cos_theta = java.lang.Math.cos( segmentTheta );
    double sin_theta = java.lang.Math.sin( segmentTheta );

    double x[] = new double[5];
    double y[] = new double[5];
    x[2] = 1.; y[2] = 0.;
    x[1] = 1.; y[1] = 0.;
    x[4] = cos_theta; y[4] = sin_theta;
    x[3] = (8. * java.lang.Math.cos( segmentTheta / 2. ) - (x[1] + 3. * x[2] + x[4]))/3.;
    y[3] = y[4] - ((x[4] - x[3])/(-java.lang.Math.tan(segmentTheta)));
    y[2] = (8. * java.lang.Math.sin( segmentTheta / 2. ) - (y[1] + 3. * y[3] + y[4]))/3.;

    // vertical stretch of the circle into the ellipse
    float scale = doubleHeight / doubleWidth;
    // Two zero radii give 0/0 = NaN, replaced by 1. With radiusX 10 and radiusY 5 the scale is
    // 0.5, so y values come out as 10·y·0.5.
    if (Float.isNaN( scale ))
      scale = 1.0f;


    {
      // All four unit points are rotated by startAngle once, so the first segment begins at that
      // angle; later passes rotate only the control and end points.
      double theta1 = startAngle * java.lang.Math.PI / 180.;
      double cos_theta1 = java.lang.Math.cos( theta1 );
      double sin_theta1 = java.lang.Math.sin( theta1 );

      double xi1[] = new double[5];
      double yi1[] = new double[5];
      for (int j = 1; j <= 4; j++ ) {
	xi1[j] = x[j]*cos_theta1 - y[j]*sin_theta1;
	yi1[j] = x[j]*sin_theta1 + y[j]*cos_theta1;
	x[j] = xi1[j];
	y[j] = yi1[j];
      }
    }


    double xi[] = new double[5];
    double yi[] = new double[5];
    // A pie starts at the centre, which is the origin after translate, and draws a spoke to the
    // arc start; the closePath at the end adds the spoke back.
    if (isPie) {
      beginPath( 0, 0);
      linePath( (float)(radiusX * x[1]), (float)(radiusX * y[1]) * scale );
    } else
      beginPath( (float)(radiusX * x[1]), (float)(radiusX * y[1]) * scale );

    for (int i = 0; i < 6; i++) {
      cubicBezierPath( (float)(radiusX * x[2]), (float)(radiusX * y[2]) * scale,
		       (float)(radiusX * x[3]), (float)(radiusX * y[3]) * scale,
		       (float)(radiusX * x[4]), (float)(radiusX * y[4]) * scale);
      for (int j = 2; j <= 4; j++ )
        {
          xi[j] = x[j]*cos_theta - y[j]*sin_theta;
          yi[j] = x[j]*sin_theta + y[j]*cos_theta;
          x[j] = xi[j];
          y[j] = yi[j];
        }
    }
    if (isPie)
      closePath();
  }

  /**
   * Reads interleaved x,y pairs; fewer than one pair or an odd count writes nothing, while {0,0,
   * 10,0, 10,5} writes one m and two l. Callers still write h and the paint operator either way.
   */
  private void appendPolyline(float points[]) {
    int pointscnt = points.length;
    if (pointscnt<2 || pointscnt%2!=0) return;

    beginPath(points[0], points[1]);

    for (int i=2; i<points.length; i+=2) {
      linePath(points[i], points[i+1]);
    }
  }

  /**
   * Elements that are not Point are skipped, and Point's int coordinates are widened to float.
   */
  private void appendPolyline( RefList poligon ) {
    if (poligon.size()<2) return;

    Object next = poligon.elementAt(0);
    if (next instanceof Point) {
      Point nextPoint = (Point)next;
      beginPath(nextPoint.x, nextPoint.y);
    }

    for (int i=1; i<poligon.size(); i++) {
      next = poligon.elementAt(i);
      if (next instanceof Point) {
	Point nextPoint = (Point)next;
	linePath(nextPoint.x, nextPoint.y);
      }
    }
  }

  /**
   * Loops to npoints, not the array length, because Polygon's arrays can hold more entries than it
   * has vertices.
   */
  private void appendPolygon(Polygon polygon) {

    beginPath(polygon.xpoints[0], polygon.ypoints[0]);

    for (int i=1; i<polygon.npoints; i++) {
      linePath(polygon.xpoints[i], polygon.ypoints[i]);
    }
  }


  /**
   * c draws from the current point with two control points to x3,y3, so a current point must
   * already exist from beginPath or an earlier segment.
   */
  public void cubicBezierPath(float x1, float y1,
			      float x2, float y2,
			      float x3, float y3) {
    mPrintStream.print( pdfUtil.formatPrint( x1 ) + " ");
    mPrintStream.print( pdfUtil.formatPrint( y1 ) + " ");
    mPrintStream.print( pdfUtil.formatPrint( x2 ) + " ");
    mPrintStream.print( pdfUtil.formatPrint( y2 ) + " ");
    mPrintStream.print( pdfUtil.formatPrint( x3 )  + " ");
    mPrintStream.print( pdfUtil.formatPrint( y3 ) + " ");
    mPrintStream.println("c");
  }


  /**
   * Channels in 0–255, ordered red, green, blue; a null colour throws NullPointerException.
   */
  public int[] color2RGB( Color color ) {
    int[] retColor = new int[3];
    retColor[0] = color.getRed();
    retColor[1] = color.getGreen();
    retColor[2] = color.getBlue();
    return retColor;
  }

  public LineStyle getLStyle() {
    return mLineStyle;
  }

  public boolean isFlagCompress() {
    return flagStreamCompress;
  }

  public void setFlagCompress(boolean newFlagCompress) {
    flagStreamCompress = newFlagCompress;
  }

  public PdfRect getMediabox() {
    return mediabox;
  }

  /**
   * Pattern shared by the drawing methods: reset to page coordinates, then either reuse an open
   * graph group and write only a changed colour or style, or open a new group and write both,
   * since closing the old group cleared the caches. lineStyle must be a LineStyle or null, or the
   * cast throws.
   */
  public void writeLine(float x1, float y1,
			float x2, float y2,
			Object lineStyle, Color color) {
    setDefaultCoor();
    if (state == Contents.STATE_GRAPH) {
      if (strokeColor==null || !strokeColor.equals(color))
	setStrokeColor(color);
      if (mLineStyle==null || !mLineStyle.equals(lineStyle))
	setLStyle((LineStyle)lineStyle);
    } else {
      saveState(Contents.STATE_GRAPH);
      setStrokeColor(color);
      setLStyle((LineStyle)lineStyle);
    }
    beginPath(x1, y1);
    linePath(x2, y2);
    strokePath();
  }

  /**
   * Fill mode ignores lineStyle and uses only the fill colour; stroke mode outlines the rectangle
   * with S.
   */
  public void writeRectangle(float x, float y,
			     float width,
			     float height, Object lineStyle,
			     Color color,
			     boolean isFillMode) {
    setDefaultCoor();
    if (isFillMode) {
      if (state == Contents.STATE_GRAPH) {
	if (fillColor==null || !fillColor.equals(color))
	  setFillColor(color);
      } else {
	saveState(Contents.STATE_GRAPH);
	setFillColor(color);
      }
      appendRect(x, y, width, height);
      fillPath();
    } else {
      if (state == Contents.STATE_GRAPH) {
	if (strokeColor==null || !strokeColor.equals(color))
	  setStrokeColor(color);
	if (mLineStyle==null || !mLineStyle.equals(lineStyle))
	  setLStyle((LineStyle)lineStyle);
      } else {
	saveState(Contents.STATE_GRAPH);
	setStrokeColor(color);
	setLStyle((LineStyle)lineStyle);
      }
      appendRect(x, y, width, height);
      strokePath();
    }
  }

  /**
   * No setDefaultCoor here; appendArc's translate replaces the tracked matrix itself. In fill mode
   * appendArc gets isPie true, so the filled shape is a pie slice, while stroke mode draws only
   * the open arc.
   */
  public void writeArc(float x, float y,
		       float radiusX, float radiusY,
		       float startAngle, float arcAngle,
		       Object lineStyle,
		       Color color,
		       boolean isFillMode) {
    if (isFillMode) {
      if (state == Contents.STATE_GRAPH) {
	if (fillColor==null || !fillColor.equals(color))
	  setFillColor(color);
      } else {
	saveState(Contents.STATE_GRAPH);
	setFillColor(color);
      }
      appendArc(x, y,
		radiusX, radiusY,
		startAngle, arcAngle, isFillMode);
      closePath();
      fillPath();
    } else {
      if (state == Contents.STATE_GRAPH) {
	if (strokeColor==null || !strokeColor.equals(color))
	  setStrokeColor(color);
	if (mLineStyle==null || !mLineStyle.equals(lineStyle))
	  setLStyle((LineStyle)lineStyle);
      } else {
	saveState(Contents.STATE_GRAPH);
	setStrokeColor(color);
	setLStyle((LineStyle)lineStyle);
      }
      appendArc(x, y,
		radiusX, radiusY,
		startAngle, arcAngle, isFillMode);
      strokePath();
    }
  }

  /**
   * Stroke mode paints after appendEllipse's own h, so the outline is closed.
   */
  public void writeEllipse(float x, float y,
			   float radiusX, float radiusY,
			   Object lineStyle,
			   Color color,
			   boolean isFillMode) {
    if (isFillMode) {
      if (state == Contents.STATE_GRAPH) {
	if (fillColor==null || !fillColor.equals(color))
	  setFillColor(color);
      } else {
	saveState(Contents.STATE_GRAPH);
	setFillColor(color);
      }
      appendEllipse(x, y,
		    radiusX, radiusY);
      closePath();
      fillPath();
    } else {
      if (state == Contents.STATE_GRAPH) {
	if (strokeColor==null || !strokeColor.equals(color))
	  setStrokeColor(color);
	if (mLineStyle==null || !mLineStyle.equals(lineStyle))
	  setLStyle((LineStyle)lineStyle);
      } else {
	saveState(Contents.STATE_GRAPH);
	setStrokeColor(color);
	setLStyle((LineStyle)lineStyle);
      }
      appendEllipse(x, y,
		    radiusX, radiusY);
      strokePath();
    }
  }


  /**
   * Same flow as writeEllipse with one radius.
   */
  public void writeCircle(float x, float y, float r,
			  Object lineStyle,
			  Color color,
			  boolean isFillMode) {
    if (isFillMode) {
      if (state == Contents.STATE_GRAPH) {
	if (fillColor==null || !fillColor.equals(color))
	  setFillColor(color);
      } else {
	saveState(Contents.STATE_GRAPH);
	setFillColor(color);
      }
      appendCircle(x, y, r);
      closePath();
      fillPath();
    } else {
      if (state == Contents.STATE_GRAPH) {
	if (strokeColor==null || !strokeColor.equals(color))
	  setStrokeColor(color);
	if (mLineStyle==null || !mLineStyle.equals(lineStyle))
	  setLStyle((LineStyle)lineStyle);
      } else {
	saveState(Contents.STATE_GRAPH);
	setStrokeColor(color);
	setLStyle((LineStyle)lineStyle);
      }
      appendCircle(x, y, r);
      strokePath();
    }
  }

  /**
   * Fill mode closes with h then fills with f; stroke mode uses s, which closes and strokes in one
   * operator so the edge back to the first vertex is drawn.
   */
  public void writePolygon(Polygon poli,
			   Object lineStyle,
			   Color color,
			   boolean isFillMode) {
    setDefaultCoor();
    if (isFillMode) {
      if (state == Contents.STATE_GRAPH) {
	if (fillColor==null || !fillColor.equals(color))
	  setFillColor(color);
      } else {
	saveState(Contents.STATE_GRAPH);
	setFillColor(color);
      }
      appendPolygon(poli);
      closePath();
      fillPath();
    } else {
      if (state == Contents.STATE_GRAPH) {
	if (strokeColor==null || !strokeColor.equals(color))
	  setStrokeColor(color);
	if (mLineStyle==null || !mLineStyle.equals(lineStyle))
	  setLStyle((LineStyle)lineStyle);
      } else {
	saveState(Contents.STATE_GRAPH);
	setStrokeColor(color);
	setLStyle((LineStyle)lineStyle);
      }
      appendPolygon(poli);
      closeAndStrokePath();
    }
  }

  /**
   * Same flow as the Polygon version, with vertices from a list of Points.
   */
  public void writePolygon(RefList poligon, Object lineStyle, Color color, boolean isFillMode) {
    setDefaultCoor();
    if (isFillMode) {
      if (state == Contents.STATE_GRAPH) {
	if (fillColor==null || !fillColor.equals(color))
	  setFillColor(color);
      } else {
	saveState(Contents.STATE_GRAPH);
	setFillColor(color);
      }
      appendPolyline(poligon);
      closePath();
      fillPath();
    } else {
      if (state == Contents.STATE_GRAPH) {
	if (strokeColor==null || !strokeColor.equals(color))
	  setStrokeColor(color);
	if (mLineStyle==null || !mLineStyle.equals(lineStyle))
	  setLStyle((LineStyle)lineStyle);
      } else {
	saveState(Contents.STATE_GRAPH);
	setStrokeColor(color);
	setLStyle((LineStyle)lineStyle);
      }
      appendPolyline(poligon);
      closeAndStrokePath();
    }
  }

  /**
   * Same flow again, with vertices from an interleaved x,y array.
   */
  public void writePolygon(float poligon[], Object lineStyle, Color color, boolean isFillMode) {
    setDefaultCoor();
    if (isFillMode) {
      if (state == Contents.STATE_GRAPH) {
	if (fillColor==null || !fillColor.equals(color))
	  setFillColor(color);
      } else {
	saveState(Contents.STATE_GRAPH);
	setFillColor(color);
      }
      appendPolyline(poligon);
      closePath();
      fillPath();
    } else {
      if (state == Contents.STATE_GRAPH) {
	if (strokeColor==null || !strokeColor.equals(color))
	  setStrokeColor(color);
	if (mLineStyle==null || !mLineStyle.equals(lineStyle))
	  setLStyle((LineStyle)lineStyle);
      } else {
	saveState(Contents.STATE_GRAPH);
	setStrokeColor(color);
	setLStyle((LineStyle)lineStyle);
      }
      appendPolyline(poligon);
      closeAndStrokePath();
    }
  }


  /**
   * Open path: S without h, so no edge joins the last point back to the first.
   */
  public void writePolyLine(RefList poligon, Object lineStyle, Color color) {
    setDefaultCoor();
    if (state == Contents.STATE_GRAPH) {
      if (strokeColor==null || !strokeColor.equals(color))
	setStrokeColor(color);
      if (mLineStyle==null || !mLineStyle.equals(lineStyle))
	setLStyle((LineStyle)lineStyle);
    } else {
      saveState(Contents.STATE_GRAPH);
      setStrokeColor(color);
      setLStyle((LineStyle)lineStyle);
    }
    appendPolyline(poligon);
    strokePath();
  }

  public void writePolyLine(float poligon[], Object lineStyle, Color color) {
    setDefaultCoor();
    if (state == Contents.STATE_GRAPH) {
      if (strokeColor==null || !strokeColor.equals(color))
	setStrokeColor(color);
      if (mLineStyle==null || !mLineStyle.equals(lineStyle))
	setLStyle((LineStyle)lineStyle);
    } else {
      saveState(Contents.STATE_GRAPH);
      setStrokeColor(color);
      setLStyle((LineStyle)lineStyle);
    }
    appendPolyline(poligon);
    strokePath();
  }

  /**
   * Each shorter overload fills in a default and delegates: render mode 0, no skew, no rotation,
   * no fit width, no forced embedding.
   */
  public void writeText(String text,
			float x, float y,
			String fontId, float fontsize,
			Color color, boolean centered) {
    writeText(text, x, y,
	      fontId, fontsize,
	      color, centered,
	      0, 0f, 0f);
  }


  public void writeText(String text,
			float x, float y,
			String fontId, float fontsize,
			Color color, boolean centered,
			int textrendermode) {
    writeText(text, x, y,
	      fontId, fontsize,
	      color, centered,
	      textrendermode, 0f);
  }


  public void writeText(String text,
			float x, float y,
			String fontId, float fontsize,
			Color color, boolean centered,
			int textrendermode,
			float skewDegrees) {
    writeText(text, x, y,
	      fontId, fontsize,
	      color, centered,
	      textrendermode, skewDegrees, 0f);
  }


  public void writeText(String text,
			float x, float y,
			String fontId, float fontsize,
			Color color, boolean centered,
			int textrendermode,
			float skewDegrees,
			float rotateDegrees) {
    writeText(text, x, y, fontId, fontsize, color, centered, textrendermode, skewDegrees, rotateDegrees, 0, null);
  }

  public void writeText(String text,
			float x, float y,
			String fontId, float fontsize,
			Color color, boolean centered,
			int textrendermode,
			float skewDegrees,
			float rotateDegrees,
			float maxWidth,
			String fitPolicy) {
    writeText(text, x, y, fontId, fontsize, color, centered, textrendermode, skewDegrees, rotateDegrees, maxWidth, fitPolicy, false);
  }


  public void writeText(String text,
			float x, float y,
			String fontId, float fontsize,
			Color color, boolean centered,
			int textrendermode,
			float skewDegrees,
			float rotateDegrees,
			float maxWidth,
			String fitPolicy,
			boolean forceEmbeddedFonts) {
    // Null or empty text writes nothing, not even a state change.
    if (text==null || text.length()<=0)
      return;


    // With forceEmbeddedFonts a TrueType file for fontId is tried first; if none is found, or
    // embedding is off, fontId is looked up among defined fonts, then base fonts.
    if (!forceEmbeddedFonts || !loadEmbeddedFont(text, fontId)) {
      PdfFont font = baseJapanFont.getDefinedFont(fontId);
      if (font==null) {
	font = baseJapanFont.getBaseFont(fontId);
      }
      setFont(font);
    }
    // The size is set before BT so the Tf written below carries it.
    setFontSize(fontsize);

    // Coming from any other state this writes BT and flags Tf; while already in text state the
    // open BT is reused.
    saveState(Contents.STATE_TEXT);

    if (getFont()==null) setFont(baseJapanFont.DEFAULT_FONT);

    if (isFontChanged) {
      mPrintStream.println(currentFont.getName().toString() + " "
			   + currentFont.getSize() + " Tf" );
      isFontChanged = false;
    }

    // Modes 1 and 2 stroke the glyph outlines (stroke only, and fill then stroke), so they need a
    // stroke colour too.
    if (textrendermode==1
	|| textrendermode==2) {
      setStrokeColor(color);
    }
    setFillColor(color);

    metrics = new PdfMetrices(PdfMetrices.TEXT_TYPE);
    // Tz and Tc are reset only when an earlier fit changed them.
    if (charScaling!=DEFAULT_CHAR_SCALING)
      setCharScaling(DEFAULT_CHAR_SCALING);
    if (charSpacing!=DEFAULT_CHAR_SPACING)
      setCharSpacing(DEFAULT_CHAR_SPACING);

    float x_0 = x;
    float y_0 = y;
    // Width in user units: size times the font's string width divided by GLYPH_TO_TEXT. offset, a
    // third of the size, lowers centred text so its middle sits near y.
    float textWidth = currentFont.getSize()
      * currentFont.stringWidth(text)
      / GLYPH_TO_TEXT;
    float offset = currentFont.getSize() / 3;

    float textWidthHaf;

    // A fit policy applies only with a positive maxWidth. scaleX sets Tz to the percentage that
    // stretches the natural width to maxWidth: width 50 into 40 gives 80. spaceX spreads the
    // difference over the gaps between letters: 5 letters, width 50, maxWidth 60 gives 10 / 4 =
    // 2.5 per gap, and a single letter divides by 1. Centring then uses maxWidth.
    if (fitPolicy!=null && maxWidth>0) {
      if (fitPolicy.equals("scaleX")) {
	setCharScaling(maxWidth * 100f / textWidth);
      } else if (fitPolicy.equals("spaceX")) {
	int letterCnt = text.length();
	if (letterCnt>1) letterCnt--;
	setCharSpacing((maxWidth - textWidth) / letterCnt);
      }
      if (centered) {
	x_0 = x - maxWidth/2;
	y_0 = y - offset;
      }
      textWidthHaf = maxWidth/2;
    } else {
      textWidthHaf = textWidth/2;
      if (centered) {
	x_0 = x - textWidthHaf;
	y_0 = y - offset;
      }
    }

    if (skewDegrees!=0)
      metrics.setSkew(0, skewDegrees);

    // Centred rotated text moves its start back by half the width and down by offset, both turned
    // by the angle; rotateDegrees 90 with half width 20 and offset 4 gives x_0 = x − 4 and y_0 = y
    // + 20. Uncentred rotated text starts at x,y.
    if (rotateDegrees!=0) {
      if (centered) {
	double theta = -rotateDegrees * java.lang.Math.PI / 180.;
	double cos_theta = java.lang.Math.cos( theta );
	double sin_theta = java.lang.Math.sin( theta );
	x_0 = (float)(x - textWidthHaf * cos_theta + offset * sin_theta);
	y_0 = (float)(y - textWidthHaf * sin_theta - offset * cos_theta);
      }
      metrics.setRotation(rotateDegrees);
    }

    // Modes 1 and 2 also set the line width to 3% of the size, so size 10 gives 0.3 w. Any other
    // mode is written as 0 Tr but cached as given, so mode 3 prints 0 Tr once and then nothing on
    // repeats.
    if (textrendermode != textRenderMode) {
      int renderMode = 0;
      if (textrendermode==2
	  || textrendermode==1) {
	setLineWidth(fontsize * 0.03f);
	renderMode = textrendermode;
      }
      mPrintStream.println(""+renderMode+" Tr");
      textRenderMode = textrendermode;
    }

    showText(text, x_0, y_0);
  }

  /**
   * Both setters write the operator and update the cache that writeText's reset checks read.
   */
  private void setCharSpacing(float newCharSpacing) {
    mPrintStream.println(""+pdfUtil.formatPrint( newCharSpacing ) +" Tc");
    charSpacing = newCharSpacing;
  }

  private void setCharScaling(float newCharScaling) {
    mPrintStream.println(""+pdfUtil.formatPrint( newCharScaling ) +" Tz");
    charScaling = newCharScaling;
  }

  /**
   * TrueType text is first turned into glyph indices, one char per character, and those chars are
   * encoded with the font's encoding; other fonts encode the text directly. An unsupported
   * encoding falls back to the platform default.
   */
  private void showText(String text, float x, float y) {
    byte[] bText = null;
    try {
      if(currentFont instanceof TrueTypeFont){

				TrueTypeFile ttfile = ((TrueTypeFont)currentFont).getMTrueTypeFile();
				char[] chars = new char[text.length()];

				// map each character to its glyph index
				for (int i=0;i<text.length();i++){

					chars[i] = (char)ttfile.getGlyphIndex(text.charAt(i));
				}
	 			bText = new String(chars,0,text.length()).getBytes(currentFont.getEncoding().getEncodingStr());
      } else {
				bText = text.getBytes(currentFont.getEncoding().getEncodingStr());
      }

    } catch(UnsupportedEncodingException e) {
      e.printStackTrace();
      bText = text.getBytes();
    }
    if (bText==null)
      return;

    // The translation is set last, so the printed matrix carries any skew and rotation plus the
    // start point.
    metrics.setTranslation(x, y);
    mPrintStream.print(metrics.toString());
    // Positive bytes become three-digit octal escapes padded from "\000": 65 is octal 101 and
    // prints \101, 10 is 12 and prints \012. Zero and bytes of 0x80 and up (negative in Java) are
    // written raw.
    if (currentFont instanceof TrueTypeFont) {
      mPrintStream.print("(");
      for (int i=0; i<bText.length; i++) {
	if(bText[i] > 0){
	  String code = Integer.toOctalString(bText[i]);
	  mPrintStream.print("\\000".substring(0, (4 - code.length())) + code);
	} else {
	  mPrintStream.write(bText[i]);
	}
      }
      mPrintStream.println(") Tj");
    } else {
      // OR-ing with 0x100 keeps two hex digits after dropping the first: byte 0x0A gives "10a"
      // then "0a", and byte -1 masks to 0xFF, giving "1ff" then "ff".
      mPrintStream.print("<");
      for (int i=0; i<bText.length; i++) {
	mPrintStream.print( Integer.toHexString( 0x00000100|(0x000000FF&bText[i]) ).substring(1) );
      }
      mPrintStream.println("> Tj");
    }
  }

  /**
   * Returns false only when FontFactory has no file for fontId. If the body already holds a font
   * with the same base font name, the new file is closed and the registered font reused without
   * being cached here, so that lookup repeats on each call. Either way the font's character set is
   * reset to this text and the font rebuilt before setFont.
   */
  private boolean loadEmbeddedFont(String text, String fontId) {
    TrueTypeFont ttf;
    Object cachedFont;
    if((cachedFont=embeddedFonts.get(fontId))==null) {
      File fontFile = FontFactory.getFontFile(fontId);
      if (fontFile==null) return false;

      ttf = new TrueTypeFont(fontFile.getAbsolutePath());
      // The list name comes from the body's object count, so a body holding 12 objects gives
      // TTF12.
      ttf.setListFontName("TTF" + mBody.size());
      // A collection file is checked against fontId before loadFontDirectory runs.
      if(ttf.isTrueTypeCollection())
        ttf.getMTrueTypeFile().checkTTC(fontId);
      ttf.loadFontDirectory();

      Object registeredFont = mBody.getFontCollection().get(ttf.getBaseFont());
      if (registeredFont==null) {
	embeddedFonts.put(fontId, ttf);
      } else {
        try {
	  ttf.close();
        } catch(Exception ex) {
          ex.printStackTrace();
        }

	ttf = (TrueTypeFont)registeredFont;
      }
    } else {
      ttf = (TrueTypeFont)cachedFont;
    }
    ttf.resetUesedChars(text);


    ttf.createFont();
    setFont(ttf);
    return true;
  }


	
  /**
   * An unnamed image takes its name from the body size plus one, so 7 objects give Im8. Rotation
   * is stored first, then translation and the box size as scale, since an image fills the unit
   * square; the matrix is printed before Do, and closing the group right away gives each image its
   * own q and Q.
   */
  public void writeImage(ImageXObject imageX,
			     float x, float y,
			     float width, float height,
			     float angle) {
    imageX.getMTransMatrices().setRotation(angle);

		PdfName imageXName = imageX.getName();
		if(imageXName == null){
			imageX.setName(new PdfName("Im" + String.valueOf(mBody.size() + 1)));

		} else {
			resources.getXObjectDictionary().containsKey(imageXName);
		}

    saveState(Contents.STATE_IMAGE);
    mBody.add(imageX);
    resources.addXObject(imageX);
    resources.useImageC();

    imageX.getMTransMatrices().setTranslation(x, y);
    imageX.getMTransMatrices().setScale(width, height);
    mPrintStream.print(imageX.getMTransMatrices().toString());
    mPrintStream.println(imageX.getName() + " Do");
    endCurrentState();
  }


  public void writeImage(Image img,
			 float x, float y,
			 float width, float height, float angle) {
    writeImage(new ImageXObject(img),
	       x, y,
	       width, height, angle);
  }

  /**
   * width and height are the pixel dimensions of imgData; wWidth and wHeight are the size placed
   * on the page. writeJpegImage below splits them the same way.
   */
  public void writeImage(int imgData[],
			 int width, int height,
			 float x, float y,
			 float wWidth, float wHeight, float angle) {
    writeImage(new ImageXObject(imgData, width, height),
	       x, y,
	       wWidth, wHeight, angle);
  }

  public void writeJpegImage(byte jpegData[],
			     int width, int height,
			     float x, float y,
			     float wWidth, float wHeight, float angle) {
    writeImage(new ImageXObjectJpeg(jpegData, width, height),
	       x, y,
	       wWidth, wHeight, angle);

  }

  /**
   * Places the form without setting any rotation.
   */
  public void writeForm(FormXObject form,
			float x, float y, float width, float height) {
    placeForm(form, x, y, width, height);
  }

  public void writeForm(FormXObject form,
			float x, float y, float wWidth, float wHeight,
			float angle) {
    form.getMTransMatrices().setRotation(angle);
    placeForm(form, x, y, wWidth, wHeight);
  }


  /**
   * The border is drawn into the form itself before it is rotated and placed.
   */
  public void writeForm(FormXObject form,
			float x, float y, float wWidth, float wHeight,
			float angle,
			float lineWdt, Object lineStyle, Color color
			) {
    form.writeBorder(lineWdt, (LineStyle)lineStyle, color);
    form.getMTransMatrices().setRotation(angle);
    placeForm(form, x, y, wWidth, wHeight);
  }


  /**
   * Annotation rectangles are not affected by the cm scale in the content stream, so the caller's
   * PdfRect is converted from millimetres to points in place. The annotation is added to the body
   * and referenced from the current page's annotation array.
   */
  public void writeLink(String url, PdfRect position) {
    position.setLux( position.getLux() * MM_TO_PT );
    position.setLuy( position.getLuy() * MM_TO_PT );
    position.setRdx( position.getRdx() * MM_TO_PT );
    position.setRdy( position.getRdy() * MM_TO_PT );

    PdfAnnotation pa = new PdfAnnotation(mBody).createURILink(mBody, url, position);

    mBody.add(pa);
    mBody.getCurrentPage().getAnnotArray().addElement(pa.getReference());
  }

  public void writeLink(String url, PdfRect position, float lineWidth) {
    position.setLux( position.getLux() * MM_TO_PT );
    position.setLuy( position.getLuy() * MM_TO_PT );
    position.setRdx( position.getRdx() * MM_TO_PT );
    position.setRdy( position.getRdy() * MM_TO_PT );

    PdfAnnotation pa = new PdfAnnotation(mBody).createLink(mBody, url, position, lineWidth);

    mBody.add(pa);
    mBody.getCurrentPage().getAnnotArray().addElement(pa.getReference());
  }

  /**
   * Converts the rectangle in place as writeLink does, builds a compressed form the size of the
   * rectangle in points, stores the U3D bytes as their own object, and ties both to a 3D
   * annotation on the current page.
   */
  public void write3D(byte[] u3dData, PdfRect position,
		      float borderWidth, Color backgroundColor,
		      float fov,
		      float opacity) {
    position.setLux( position.getLux() * MM_TO_PT );
    position.setLuy( position.getLuy() * MM_TO_PT );
    position.setRdx( position.getRdx() * MM_TO_PT );
    position.setRdy( position.getRdy() * MM_TO_PT );

    PdfRect mediaBox=new PdfRect( 0, 0,
				  position.getWidth(), position.getHeight() );
    FormXObject form = new FormXObject( mBody, mediaBox );
    form.setFlagCompress(true);
    mBody.add(form);

    EmbedU3DFile u3dFile = new EmbedU3DFile();
    u3dFile.setU3DData(u3dData);
    mBody.add(u3dFile);

    PdfAnnotation pa = new PdfAnnotation(mBody).create3D(mBody,
		u3dFile, position, form,
		borderWidth, backgroundColor,
		fov, opacity);

    mBody.add(pa);
    mBody.getCurrentPage().getAnnotArray().addElement(pa.getReference());
  }

  /**
   * The first IOException stops the remaining flushes and is only printed; close below behaves the
   * same way.
   */
  public void flush() {
    try {
      stream.flush();
      mPrintStream.flush();
      streamOut.flush();
    } catch(IOException ex) {
      ex.printStackTrace();
    }

  }

  public void close() {
    try {
      stream.close();
      mPrintStream.close();
      streamOut.close();
    } catch(IOException ex) {
      ex.printStackTrace();
    }
  }


  /**
   * Only the star tiling pattern id is recognised; anything else returns null, which
   * writePatternedGroupPolygon turns into IllegalArgumentException.
   */
  public Pattern getPattern(String ptnId) {
    Pattern retPattern = null;

    if (TilingPattern.PATTERN_STAR.equals(ptnId))
      retPattern = getStarPattern();

    return retPattern;
  }

  public Pattern getStarPattern() {
    return TilingPattern.getStarPattern(mBody);
  }

	public void addPattern(Pattern tilingPattern) {
		resources.addPattern(tilingPattern);
	}

  /**
   * Throws for an unknown id before anything is written to the stream.
   */
  public void registerShading(String shId) {
    Shading shading = getShading(shId);
    if (shading==null)
      throw new IllegalArgumentException("unknown shading ["+shId+"]");

    addShading(shading);
  }


  /**
   * Only ids that ShadingType2 accepts as type 2 yield a shading; the rest return null.
   */
  public Shading getShading(String shId) {
    Shading retShading = null;

    if (ShadingType2.isType2(shId))
      retShading = ShadingType2.getDefaultShadingType2(mBody, shId);

    return retShading;
  }

  public void addShading(Shading shading) {
    resources.addShading(shading);
  }



  /**
   * W* intersects the clip with the current path by the even-odd rule and n ends the path without
   * painting; the clip lasts until the enclosing Q.
   */
  public void clipPath() {
    mPrintStream.println("W* n");
  }

  /**
   * sh paints the named shading across the current clip, with shId written as the resource name.
   */
  public void shading(String shId) {
    mPrintStream.println("/"+shId+" sh");
  }


  /**
   * Every polygon becomes a subpath of one path painted once; the fill uses even-odd (f*), so a
   * square drawn inside another square leaves a hole, giving a frame.
   */
  public void writeGroupPolygon(float poligons[][],
				Object lineStyle, Color color,
				boolean isFillMode) {
    setDefaultCoor();
    if (isFillMode) {
      if (state == Contents.STATE_GRAPH) {
	if (fillColor==null || !fillColor.equals(color))
	  setFillColor(color);
      } else {
	saveState(Contents.STATE_GRAPH);
	setFillColor(color);
      }
      for (int i=0; i<poligons.length; i++) {
	appendPolyline(poligons[i]);
	closePath();
      }
      fillPath(false);
    } else {
      if (state == Contents.STATE_GRAPH) {
	if (strokeColor==null || !strokeColor.equals(color))
	  setStrokeColor(color);
	if (mLineStyle==null || !mLineStyle.equals(lineStyle))
	  setLStyle((LineStyle)lineStyle);
      } else {
	saveState(Contents.STATE_GRAPH);
	setStrokeColor(color);
	setLStyle((LineStyle)lineStyle);
      }
      for (int i=0; i<poligons.length; i++) {
	appendPolyline(poligons[i]);
	closePath();
      }
      strokePath();
    }
  }

  public void writePatternedPolygon(float poligon[],
				    String patternName) {
    float[][] grouppedPoligon = new float[1][];
    grouppedPoligon[0] = poligon;
    writePatternedGroupPolygon(grouppedPoligon,
			       patternName);
  }

  /**
   * Two passes: the polygons are filled white, then in a fresh group the pattern colour space is
   * selected and B* fills with the pattern and strokes, by even-odd. The explicit endCurrentState
   * forces that fresh q, since saveState with the state already graph would do nothing and the
   * pattern fill would remain set for later drawings.
   */
  public void writePatternedGroupPolygon(float poligon[][],
					 String patternName) {
    LineStyle lineStyle = new LineStyle();
    lineStyle.setLineWidth(0.1f);
    writeGroupPolygon(poligon, lineStyle, Color.white, true);
    Pattern pattern = getPattern(patternName);
    if (pattern==null)
      throw new IllegalArgumentException("unknown pattern ["+patternName+"]");
    addPattern(pattern);
    setDefaultCoor();
    endCurrentState();
    saveState(Contents.STATE_GRAPH);
    mPrintStream.println("/Pattern cs");
    mPrintStream.println("/"+patternName+" scn");
    // Writes RG because the caches were cleared when the previous group closed.
    setStrokeColor(Color.black);
    mPrintStream.println(new LineStyle(0.5f));
    for (int i=0; i<poligon.length; i++) {
      appendPolyline(poligon[i]);
      closePath();
    }
    mPrintStream.println("B*");
    endCurrentState();
  }

  public void writeShadingPolygon(float poligon[], String shadingName) {
    float grouppedPolgon[][] = new float[1][];
    grouppedPolgon[0] = poligon;
    writeShadingGroupPolygon(grouppedPolgon, shadingName);
  }

  /**
   * The shading id is registered before any group opens, so an unknown id throws with nothing
   * written.
   */
  public void writeShadingGroupPolygon(float poligon[][], String shadingName) {
    setDefaultCoor();
    registerShading(shadingName);

    saveState(Contents.STATE_GRAPH);

    // Rows are read as x,y pairs, so each row needs an even length. Points (10,20), (50,20),
    // (50,80) give minX 10, maxX 50, minY 20, maxY 80, and the cm written below is 40 0 0 60 10
    // 20.
    float minX = Float.POSITIVE_INFINITY;
    float minY = Float.POSITIVE_INFINITY;
    float maxX = Float.NEGATIVE_INFINITY;
    float maxY = Float.NEGATIVE_INFINITY;
    for (int i=0; i<poligon.length; i++) {
      appendPolyline(poligon[i]);
      closePath();

      for (int j=0; j<poligon[i].length; j+=2) {
	float tmpX = poligon[i][j];
	float tmpY = poligon[i][j+1];

	if (tmpX < minX) minX = tmpX;
	if (tmpX > maxX) maxX = tmpX;
	if (tmpY < minY) minY = tmpY;
	if (tmpY > maxY) maxY = tmpY;
      }
    }
    clipPath();

    // map the shading's unit square onto the bounding box
    appendTransform(maxX-minX, 0, 0, maxY-minY, minX, minY);
    shading(shadingName);
    endCurrentState();
  }


  /**
   * The open group is closed first, so the new clip starts with the next group; setClip(10, 10,
   * 50, 20) stores corners (10,10) and (60,30).
   */
  public void setClip(float x, float y, float width, float height) {
    releaseClip();
    clipRect = new PdfRect(x, y, x+width, y+height);
  }

  /**
   * Closing the group before clearing clipRect matters: with the clip still set, endCurrentState
   * writes the Q matching the clip's q even for a text group, which with no clip writes only ET.
   */
  public void releaseClip() {
    endCurrentState();

    clipRect = null;
  }

}
