/*
 * Models a PDF shading dictionary. The constructor passes the object to body.add before setting
 * its type and name. updateDict rebuilds the entries, always writing ShadingType and writing
 * ColorSpace and BBox only when set. The name is kept apart and never written into the dictionary.
 */
package option.io.pdfcommon.pattern;

import option.io.pdfcommon.document.Body;
import option.io.pdfcommon.object.DictObj;
import option.io.pdfcommon.object.PdfName;
import option.io.pdfcommon.util.PdfRect;

public class Shading extends DictObj {

	private int shadingType;
	private PdfName colorSpace;
	private PdfRect bBox;

	private PdfName name;
	
	public Shading(Body body, int shadingType, String name) {
		super(body);
		body.add(this);
		
		setShadingType(shadingType);
		setName(name);
	}

	public void setShadingType(int shadingType) {
		this.shadingType = shadingType;
	}

	public void setColorSpace(PdfName colorSpace) {
		this.colorSpace = colorSpace;
	}

	public void setBBox(PdfRect bBox) {
		this.bBox = bBox;
	}

	public void setName(String name) {
		this.name = new PdfName(name);
	}

	public PdfName getName() {
		return name;
	}

	@Override
	public void updateDict() {
		// Clearing first means a field later set back to null drops its entry rather than leaving
		// a stale one.
		dict.clear();
		
		// ShadingType
		dict.put(SHADINGTYPE, new Integer(shadingType));
		
		// ColorSpace
		if (colorSpace != null) {
			dict.put(COLORSPACE, colorSpace);
		}
		
		// BBox
		if (bBox != null) {
			dict.put(BBOX, bBox);
		}
	}

	/**
	 * Gives null for null or empty input; one element with within false yields a bare value, e.g.
	 * {0.5f} gives "0.5", otherwise "[0.5 1.0]".
	 */
	protected String toArrayString(float[] array, boolean within) {
		if (array != null && array.length > 0) {
			if (array.length == 1 && !within) {
				return String.valueOf(array[0]);
			} else {
				StringBuffer buff = new StringBuffer("[");
				buff.append(array[0]);
				for (int i = 1; i < array.length; i++) {
					buff.append(" ");
					buff.append(array[i]);
				}
				buff.append("]");
				return buff.toString();
			}
		} else {
			return null;
		}
	}

	/**
	 * Same rules for booleans, e.g. {true, false} gives "[true false]".
	 */
	protected String toArrayString(boolean[] array, boolean within) {
		if (array != null && array.length > 0) {
			if (array.length == 1 && !within) {
				return String.valueOf(array[0]);
			} else {
				StringBuffer buff = new StringBuffer("[");
				buff.append(array[0]);

				for (int i = 1; i < array.length; i++) {
					buff.append(" ");
					buff.append(array[i]);
				}
				buff.append("]");
				return buff.toString();
			}
		} else {
			return null;
		}
	}
}
