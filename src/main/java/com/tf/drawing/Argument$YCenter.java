package com.tf.drawing;

/**
 * Argument denoting the vertical center of the shape's coordinate space.
 */
public class Argument$YCenter extends Argument {
	/**
	 * Midpoint of the top and bottom edges: y 100 and bottom 300 give 200.
	 */
	@Override
	public final double evaluate(IShape shape) {
		CoordinateSpace r = shape.getCoordinateSpace();
		return ((double) r.space.y + (r.getBottom())) / 2.0;
	}
	
	@Override
	public String toString() {
		return argumentNames[8];
	}
}
