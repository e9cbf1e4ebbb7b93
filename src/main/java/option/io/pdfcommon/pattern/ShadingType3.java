/*
 * Supplies a fixed radial (PDF shading type 3) CMYK shading, reusing the axial class's fields and
 * dictionary writing with the shading type set to 3.
 */
package option.io.pdfcommon.pattern;

import option.io.pdfcommon.document.Body;
import option.io.pdfcommon.function.FunctionType2;
import option.io.pdfcommon.function.FunctionType3;
import option.io.pdfcommon.object.DefinedName;

public class ShadingType3 extends ShadingType2 {

	public static String SHADING_TYPE_3 = "Sh301d";
	
	public ShadingType3(Body body, String name) {
		super(body, 3, name);
	}
	
	public static Shading getDefaultShadingType3(Body mBody) {
		float[] domain = {0.0f, 1.0f};
		// No lookup is done, so each call builds a new shading under this same fixed name.
		ShadingType3 shading = new ShadingType3(mBody, SHADING_TYPE_3);
		
		// Setup radial shading function to linear gradient
		FunctionType3 stitchingFunction = new FunctionType3(mBody);
		FunctionType2 func1 = new FunctionType2(mBody);
		func1.setDomain(domain);
		float[] c0 = {0.929f, 0.35699f, 1.0f, 0.298f};
		float[] c1 = {0.631f, 0.278f, 1.0f, 0.027f};
		func1.setC0(c0);
		func1.setC1(c1);
		func1.setN(1.048f);
		stitchingFunction.addFunction(func1);
		
		FunctionType2 func2 = new FunctionType2(mBody);
		func2.setDomain(domain);
		c0 = new float[] {0.929f, 0.357f, 1.0f, 0.298f};
		c1 = new float[] { 0.941f, 0.4f, 1.0f, 0.102f};
		func2.setC0(c0);
		func2.setC1(c1);
		func2.setN(1.374f);
		stitchingFunction.addFunction(func2);
 
		stitchingFunction.setDomain(domain);
		stitchingFunction.setBounds(new float[] {0.708f});
		// Encode 1 0 reverses the first subfunction over [0, 0.708], so t=0.708 reaches its C0,
		// which matches the second subfunction's C0 at the same point and keeps the colour
		// continuous at the bound.
		stitchingFunction.setEncode(new float[] {1.0f, 0.0f, 0.0f, 1.0f});
		
		shading.setFunction(stitchingFunction);
		// The six values are x0 y0 r0 x1 y1 r1: both circles are centred at the origin, with radii
		// 0.096 and 1.0.
		shading.setCoords(new float[] {0, 0, 0.096f, 0, 0, 1.0f});
		shading.setExtend(new boolean[] {true, true});
		shading.setColorSpace(DefinedName.DEVICECMYK);
		
		return shading;
	}
}
