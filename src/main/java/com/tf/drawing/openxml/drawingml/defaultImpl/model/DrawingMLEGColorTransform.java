/*
 * Stores one color transform as a name-tagged value. Each setter replaces the single held object
 * with a DrawingMLNamedObject named satMod, tint, shade or alpha, so only the last call survives.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGColorTransform extends DrawingMLObject {
	public DrawingMLNamedObject object = null;
	
	public final void setSatMod(DrawingMLCTPercentage v) {
		object = new DrawingMLNamedObject("satMod", v);
	}
	
	public final void setTint(DrawingMLCTPositiveFixedPercentage value) {
		object = new DrawingMLNamedObject("tint", value);
	}
	
	public final void setShade(DrawingMLCTPositiveFixedPercentage value) {
		object = new DrawingMLNamedObject("shade", value);
	}
	
	public final void setAlpha(DrawingMLCTPositiveFixedPercentage value) {
		object = new DrawingMLNamedObject("alpha", value);
	}
}
