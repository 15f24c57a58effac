package com.tf.drawing;

import juvu.awt.Rectangle;

/**
 * Argument of 'bottom-right' position is used to calc the position of the bottom-right point of shape's Rectangle.
 */
public class Argument$BottomRight extends Argument {
	@Override
	public final double evaluate(IShape shape) {
		CoordinateSpace r = shape.getCoordinateSpace();
		return r.getBottom();
	}
	
	/**
	 * The one-argument form gives the bottom edge; here hDir picks the right edge, otherwise the
	 * bottom.
	 */
	@Override
	public final double evaluate(IShape shape, boolean hDir, Rectangle rc) {
		CoordinateSpace r = shape.getCoordinateSpace();
		return hDir ? r.getRight() : r.getBottom();
	}
	
	@Override
	public String toString() {
		return argumentNames[5];
	}
}
