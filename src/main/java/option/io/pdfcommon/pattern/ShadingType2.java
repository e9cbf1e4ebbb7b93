/*
 * Builds axial (PDF shading type 2) shadings. The setters store domain, coordinates, extend flags
 * and a colour function, and updateDict writes them into the shading dictionary after the
 * superclass has written its own keys. getDefaultShadingType2 first asks the Body for a shading
 * already held under the requested name. Otherwise it decodes the name itself into two RGB
 * colours, an axis and a plain-or-mirrored flag, and builds the matching functions. Subclasses
 * reuse all of this through the protected constructor by passing another shading type number.
 */
package option.io.pdfcommon.pattern;

import java.util.StringTokenizer;

import option.io.pdfcommon.document.Body;
import option.io.pdfcommon.function.Function;
import option.io.pdfcommon.function.FunctionType2;
import option.io.pdfcommon.function.FunctionType3;
import option.io.pdfcommon.object.DefinedName;

public class ShadingType2 extends Shading implements Pattern {
	/**
	 * isType2 looks for this prefix at the very start of a name, and names passed to
	 * getDefaultShadingType2 carry it as their first underscore token, which the parser skips.
	 */
	public static String SHADING_TYPE_2 = "TYPE2_";
	
	private float[] domain;
	private float[] coords;
	private boolean[] extend;
	private Function function;
	
	public ShadingType2(Body body, String name) {
		this(body, 2, name);
	}

	/**
	 * Lets subclasses such as the radial shading keep these fields and updateDict while writing a
	 * different ShadingType value.
	 */
	protected ShadingType2(Body body, int shadingType, String name) {
		super(body, shadingType, name);
	}

	public static boolean isType2(String name) {
		return name != null && name.indexOf(SHADING_TYPE_2) == 0;
	}
	
	public void setDomain(float[] domain) {
		this.domain = domain;		
	}
	
	public void setCoords(float[] coords) {
		this.coords = coords;
	}
	
	public void setExtend(boolean[] extend) {
		this.extend = extend;
	}
	
	public void setFunction(Function function) {
		this.function = function;
	}
	
	@Override
	public void updateDict() {
		super.updateDict();
		
		// the ShadingType, ColorSpace and BBox keys are set in the Shading superclass
		// now set Domain, Coords, Extend and Function
		String domainStr = toArrayString(domain, true);
		if(domainStr != null) {
			dict.put(DOMAIN, domainStr);
		}
		
		String coordStr = toArrayString(coords, true);
		if(coordStr != null) {
			dict.put(COORDS, coordStr);
		}
		
		String extendStr = toArrayString(extend, true);
		if(extendStr != null) {
			dict.put(EXTEND, extendStr);
		}
		
		if(function != null) {
			dict.put(FUNCTION, function.getReference());
		}
	}
	
	public static Shading getDefaultShadingType2_(Body body, String name) {
		return getDefaultShadingType2(body, name);
	}

	public static Shading getDefaultShadingType2(Body body, String name) {
		Pattern pattern = body.search(name);
		if (pattern != null && (pattern instanceof Shading)) {
			return (Shading) pattern;
		} else {
			// Decoding a name such as TYPE2_255000000000000255_0:0:1:0_1: the underscore tokens
			// are the prefix (skipped), the colour string, the axis points and the function flag,
			// and any missing token stays null.
			StringTokenizer tokenizer = new StringTokenizer(name, "_");
			if (tokenizer.hasMoreElements())
				tokenizer.nextToken();

			String color = null;
			if (tokenizer.hasMoreElements())
				color = tokenizer.nextToken();

			String points = null;
			if (tokenizer.hasMoreElements())
				points = tokenizer.nextToken();

			String isThreeFunction = null;
			if (tokenizer.hasMoreElements())
				isThreeFunction = tokenizer.nextToken();

			float c0R = 0;
			float c0G = 0;
			float c0B = 0;

			float c1R = 0;
			float c1G = 0;
			float c1B = 0;
			// Each channel takes three digits scaled by 255, so the example colour string gives c0
			// = (1,0,0) and c1 = (0,0,1); a null or too-short string throws here, is printed, and
			// leaves every channel not yet reached at 0.
			try {
				c0R = Float.parseFloat(color.substring(0, 3)) / 255.0f;
				c0G = Float.parseFloat(color.substring(3, 6)) / 255.0f;
				c0B = Float.parseFloat(color.substring(6, 9)) / 255.0f;

				c1R = Float.parseFloat(color.substring(9, 12)) / 255.0f;
				c1G = Float.parseFloat(color.substring(12, 15)) / 255.0f;
				c1B = Float.parseFloat(color.substring(15, 18)) / 255.0f;
			} catch (Exception e) {
				e.printStackTrace();
			}

			float xStart = 0;
			float yStart = 0;

			float xEnd = 1.0f;
			float yEnd = 0;

			// Points are x0:y0:x1:y1, and absent values keep the default horizontal axis from
			// (0,0) to (1,0); these parses sit outside the try, so a non-numeric value propagates
			// as NumberFormatException.
			if (points != null) {
				StringTokenizer tk = new StringTokenizer(points, ":");
				if (tk.hasMoreElements())
					xStart = Float.valueOf((tk.nextToken()));
				if (tk.hasMoreElements())
					yStart = Float.valueOf(tk.nextToken());
				if (tk.hasMoreElements())
					xEnd = Float.valueOf(tk.nextToken());
				if (tk.hasMoreElements())
					yEnd = Float.valueOf(tk.nextToken());
			}

			boolean isThreeFunc = false;
			if (isThreeFunction != null) {
				// Any positive integer selects the mirrored three-function gradient, and a
				// non-numeric flag throws.
				isThreeFunc = Integer.parseInt(isThreeFunction) > 0;
			}

			Shading shade = null;
			if (!isThreeFunc) {
				float[] functionDomain = new float[] { 0, 1.0f };
				shade = new ShadingType2(body, name);
				FunctionType2 f = new FunctionType2(body);
				f.setDomain(functionDomain);
				f.setC0(new float[] { c0R, c0G, c0B });
				f.setC1(new float[] { c1R, c1G, c1B });
				f.setN(1.0f);
				((ShadingType2) shade).setFunction(f);
			} else {
				float[] functionDomain = new float[] { 0.0f, 1.0f };
				shade = new ShadingType2(body, name);

				// Stitching at 0.5 with Encode 1 0 for both halves reverses each subfunction's
				// input: t=0 maps to f0(1)=c0, t=0.5 to f0(0)=c1 and f1(1)=c1, and t=1 to
				// f1(0)=c0, giving c0 at both ends and c1 in the middle.
				FunctionType3 fn3 = new FunctionType3(body);
				fn3.setDomain(functionDomain);
				fn3.setBounds(new float[] { 0.5f });
				fn3.setEncode(new float[] { 1.0f, 0.0f, 1f, 0 });

				FunctionType2 f0 = new FunctionType2(body);
				f0.setDomain(functionDomain);
				f0.setC0(new float[] { c1R, c1G, c1B });
				f0.setC1(new float[] { c0R, c0G, c0B });
				f0.setN(1.0f);
				fn3.addFunction(f0);

				FunctionType2 f1 = new FunctionType2(body);
				f1.setDomain(functionDomain);
				f1.setC0(new float[] { c0R, c0G, c0B });
				f1.setC1(new float[] { c1R, c1G, c1B });
				f1.setN(1.0f);
				fn3.addFunction(f1);
				((ShadingType2) shade).setFunction(fn3);
			}

			((ShadingType2) shade).setCoords(new float[] { xStart, yStart,
					xEnd, yEnd });
			((ShadingType2) shade).setExtend(new boolean[] { true, true });
			// Extend is true at both ends so the end colours continue past the axis endpoints, and
			// DeviceRGB matches the three-component colours above.
			shade.setColorSpace(DefinedName.DEVICERGB);

			return shade;
		}
	}

}
