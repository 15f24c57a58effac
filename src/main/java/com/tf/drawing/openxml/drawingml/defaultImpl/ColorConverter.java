/*
 * Converts each RGB channel of an RGBAColor between a luminance value and its LuminanceTable index
 * divided by 255, keeping alpha unchanged; normalizeColor and scaleColor work in opposite
 * directions.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.color.operations.RGBAColor;

public final class ColorConverter {
	private static float scale = 255f;
	public static float normalize(float a) {
		// findIndex(1f) is 255, so 1 maps to 1; a value between two entries takes the index of the
		// larger one.
		return LuminanceTable.findIndex(a)/scale;
	}
	private static float scaleUp(float a) {
		// The product is truncated before lookup, so 1 reads index 255 and gives 1 back.
		return LuminanceTable.apply((int) (a*scale));
	}
	
	public static RGBAColor normalizeColor(RGBAColor clr) {
		return new RGBAColor(normalize(clr.red), normalize(clr.green), normalize(clr.blue), clr.alpha);
	}
	
	public static RGBAColor scaleColor(RGBAColor clr) {
		return new RGBAColor(scaleUp(clr.red), scaleUp(clr.green), scaleUp(clr.blue), clr.alpha);
	}

}
