package com.tf.drawing;

import juvu.awt.geom.Rectangle2D;

/**
 * Argument of 'height' of this shape's coordinate space.
 */
public class Argument$Height extends Argument {
	/**
	 * The three-argument form also lands here and ignores its rectangle.
	 */
	@Override
	public final double evaluate(IShape shape) {
		Rectangle2D.Double r = shape.getCoordinateSpace().space;
		return r.height;
	}
	
	@Override
	public String toString() {
		return argumentNames[3];
	}
}
