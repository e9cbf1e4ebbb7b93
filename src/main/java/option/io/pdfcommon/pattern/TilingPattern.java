/*
 * Creates tiling patterns whose cells are drawn as content streams. The constructor registers the
 * pattern and a fresh resources object with the Body and fills the pattern dictionary. Callers
 * then set the step sizes and draw into the stream through inherited drawing methods. Patterns
 * compare and hash by their PdfName alone, within the same class. getStarPattern returns the
 * pattern already registered under its fixed name, or builds a 60 by 60 cell with four filled
 * stars.
 */
package option.io.pdfcommon.pattern;

import java.awt.Color;

import option.io.pdfcommon.document.Body;
import option.io.pdfcommon.document.Contents;
import option.io.pdfcommon.document.Resources;
import option.io.pdfcommon.io.PdfStream;
import option.io.pdfcommon.object.PdfName;
import option.io.pdfcommon.path.DashPattern;
import option.io.pdfcommon.util.PdfRect;

public class TilingPattern extends Contents implements Pattern {
	public static String PATTERN_STAR = "Pt101d";
	
	private PdfName name;
	
	public TilingPattern(Body body, PdfRect bbox, String name) {
		// The bounding box is stored as the media box of the inherited content, so drawing in the
		// cell uses the same coordinates as BBox.
		this.mBody = body;
		this.mediabox = bbox;
		
		stream = new PdfStream();
		mPrintStream = stream.getPrintStream();
		
		resources = new Resources(mBody);
		// Both the pattern and its resources are added to the Body, and the resources reference is
		// written into the dictionary below.
		mBody.add(this);
		mBody.add(resources);

		/*
		 * when PatternType key is 1, it is a tiling pattern
		 */
		dict.put(TYPE, PATTERN);
		dict.put(PATTERNTYPE, Integer.valueOf(1));
		/*
		 * for the PaintType key, there are two possible types
		 *  1 - colored tiling pattern
		 *  2 - uncolored tiling pattern
		 */
		dict.put(PAINTTYPE, Integer.valueOf(1));
		/*
		 * for the TilingType key, there are 3 possible types.
		 *  1 - constant spacing
		 *  2 - no distortion
		 *  3 - constant spacing & faster tiling
		 */
		dict.put(TILINGTYPE, Integer.valueOf(1));		
		dict.put(BBOX, bbox);
		dict.put(RESOURCES, resources.getReference());
		
		setName(name);
	}

	public void setXStep(int xStep) {
		dict.put(XSTEP, new Integer(xStep));
	}
	
	public void setYStep(int yStep) {
		dict.put(YSTEP, new Integer(yStep));
	}

	public void setName(String name) {
		this.name = new PdfName(name);
	}

	public PdfName getName() {
		return name;
	}
	
	@Override
	public final boolean equals(Object o) {
		if (this == o)
			return true;
		// Requiring the same class, not instanceof, means a different Pattern type with the same
		// name is never equal.
		if (o == null || getClass() != o.getClass())
			return false;

		Pattern tilingPattern = (Pattern) o;

		return getName().equals(tilingPattern.getName());
	}

	@Override
	public final int hashCode() {
		return getName().hashCode();
	}
	
	public static Pattern getStarPattern(Body body) {
		// Whatever the Body holds under the star name is returned as is, so the result may be any
		// Pattern registered with that name.
		Pattern pattern = body.search(PATTERN_STAR);
		if(pattern != null)
			return pattern;
		
		TilingPattern starPattern = new TilingPattern(body, new PdfRect(0, 0, 60, 60), PATTERN_STAR);
		// XStep and YStep are the spacing between cells, so with step 60 and a 60-wide box
		// neighbouring cells touch with no gap.
		starPattern.setXStep(60);
		starPattern.setYStep(60);
		
		// set up star vector
		float[] star11 = {15.0f, 27.0f, 7.947f, 5.292f, 26.413f, 18.708f, 3.587f, 18.708f, 22.053f, 5.292f, 15.0f, 27.0f};
		// Each array lists six x,y points, the last repeating the first to close a five-point
		// star, with one star in each quarter of the cell.
		float[] star12 = {45.0f, 57.0f, 37.947f, 35.292f, 56.413f, 48.708f, 33.587f, 48.708f, 52.053f, 35.292f, 45.0f, 57.0f};
		float[] star13 = {15.0f, 57.0f, 7.947f, 35.292f, 26.413f, 48.708f, 3.587f, 48.708f, 22.053f, 35.292f, 15.0f, 57.0f};
		float[] star14 = {45.0f, 27.0f, 37.947f, 5.292f, 56.413f, 18.708f, 33.587f, 18.708f, 52.053f, 5.292f, 45.0f, 27.0f};
		
		DashPattern solidDash = new DashPattern();
		// Light grey stars fill the lower-left and upper-right quarters and dark grey the other
		// two, giving a diagonal checker.
		starPattern.writePolygon(star11, solidDash, new Color(200, 200, 200), true);
		starPattern.writePolygon(star12, solidDash, new Color(200, 200, 200), true);
		starPattern.writePolygon(star13, solidDash, new Color(100, 100, 100), true);
		starPattern.writePolygon(star14, solidDash, new Color(100, 100, 100), true);
		
		return starPattern;
	}
}
