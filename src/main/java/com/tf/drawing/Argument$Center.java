package com.tf.drawing;

import juvu.awt.Rectangle;
import juvu.awt.geom.Rectangle2D;

/**
 * Argument of 'center' position is used to calc the position of the center point of shape's Rectangle.
 */
public class Argument$Center extends Argument {
	/**
	 * The one-argument form gives the vertical centre: y 100 and bottom 300 give 200.
	 */
	@Override
	public final double evaluate(IShape shape) {
		CoordinateSpace r = shape.getCoordinateSpace();
		return ((double) r.space.y + (r.getBottom())) / 2.0;
	}
	
	/**
	 * hDir picks the horizontal centre.
	 */
	@Override
	public final double evaluate(IShape shape, boolean hDir, Rectangle rc) {
		Rectangle2D.Double r = shape.getCoordinateSpace().space;
		return hDir ? ((double) r.x + 
					  r.width / 2.0) : ((double) r.y + 
											r.height / 2.0);
	}
	
	@Override
	public String toString() {
		return argumentNames[6];
	}
}
