package com.tf.drawing;

import juvu.awt.Rectangle;
import juvu.awt.geom.Rectangle2D;

/**
 * Argument of 'top-left' position is used to calc the position of the top-left point of shape's Rectangle.
 */
public class Argument$TopLeft extends Argument {
	/**
	 * The one-argument form gives the top edge.
	 */
	@Override
	public final double evaluate(IShape shape) {
		Rectangle2D.Double r = shape.getCoordinateSpace().space;
		return r.y;
	}
	
	/**
	 * hDir picks the left edge x, otherwise the top edge y.
	 */
	@Override
	public final double evaluate(IShape shape, boolean hDir, Rectangle rc) {
		Rectangle2D.Double r = shape.getCoordinateSpace().space;
		return hDir ? r.x : r.y;
	}
	
	@Override
	public String toString() {
		return argumentNames[4];
	}
}
