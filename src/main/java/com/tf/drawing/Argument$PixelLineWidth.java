/*
 * Converts a point value read from the shape's line format into pixels, narrowing it to float
 * first. A shape without a line format yields 0.
 */
package com.tf.drawing;

import com.tf.drawing.util.UnitConverter;

/**
 * Argument that represents the line width in Pixel.
 */
public class Argument$PixelLineWidth extends Argument {
	@Override
	public final double evaluate(IShape shape) {
		Format fmt = shape.getLineFormat();
		if(fmt == null) return 0d;
		float width = (float) fmt.getDoubleProperty(LineFormat.transparencyKey);
		return UnitConverter.pointsToPixelsExact(width);
	}
	
	@Override
	public String toString() {
		return argumentNames[13];
	}
}
