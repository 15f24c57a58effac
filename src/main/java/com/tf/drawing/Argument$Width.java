package com.tf.drawing;

import juvu.awt.geom.Rectangle2D;

/**
 * Argument of 'width' is used to calc the width of shape's Rectangle.
 */
public class Argument$Width extends Argument {
	/**
	 * The three-argument form also lands here and ignores its rectangle.
	 */
	@Override
	public final double evaluate(IShape shape) {
		Rectangle2D.Double r = shape.getCoordinateSpace().space;
		return r.width;
	}
	
	@Override
	public String toString() {
		return argumentNames[2];
	}
}
