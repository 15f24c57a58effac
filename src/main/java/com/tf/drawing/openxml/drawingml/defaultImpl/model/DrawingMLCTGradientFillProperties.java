/*
 * Holds a parsed gradient fill's parts; flip starts at -1 and rotWithShape at true until the
 * parser sets them.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTGradientFillProperties extends DrawingMLObject {

	public DrawingMLCTGradientStopList gsLst = null;
	public DrawingMLEGShadeProperties _EG_ShadeProperties = null;
	public DrawingMLCTRelativeRect tileRect = null;
	public int flip = -1;
	public Boolean rotWithShape = Boolean.TRUE;
}
