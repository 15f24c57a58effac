/*
 * Holds an angle in 60000ths of a degree, parsed from decimal text, and converts it to degrees or
 * to a fraction of a full turn.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTAngle implements Serializable {
    private static final long   serialVersionUID = -5687404067129541645L;
	
	public Integer  value            = null;
	
	public static DrawingMLSTAngle parse (String text) {
		DrawingMLSTAngle ret = new DrawingMLSTAngle();
		// Non-numeric text makes parseInt throw NumberFormatException.
		ret.value = Integer.parseInt(text);
		return ret;
	}
	
	public final double toDegrees () {
		// For example, 5400000 / 60000 = 90 degrees.
		return (value.intValue() / 60000d);
	}
	
	public final float toRotationRatio () {
		// fraction of a full turn; value is in 1/60000 of a degree
		return ((float)value.intValue() / (360f * 60000f));
	}
}
