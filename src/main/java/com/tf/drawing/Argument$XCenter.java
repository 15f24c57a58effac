/*
 * Returns the horizontal midpoint of the coordinate space: the average of space.x and getRight().
 */
package com.tf.drawing;

/**
 * Used as the <code>position</code> arguments. 
 */
public class Argument$XCenter extends Argument {
	@Override
	public final double evaluate(IShape shape) {
		CoordinateSpace r = shape.getCoordinateSpace();
		return ((double) r.space.x + (r.getRight())) / 2.0;
	}
	
	@Override
	public String toString() {
		return argumentNames[7];
	}
}
