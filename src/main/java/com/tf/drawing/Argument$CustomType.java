/*
 * Only the type "ss" yields a value: the smaller of the coordinate space's width and height. Any
 * other type yields 0.
 */
package com.tf.drawing;

import juvu.awt.geom.Rectangle2D;

public class Argument$CustomType extends Argument {
	
	private String type;
	
	public Argument$CustomType(String type) {
		this.type = type;
	}
	
	@Override
	public final double evaluate(IShape shape) {
		if(type.equals("ss")){
			Rectangle2D.Double r = shape.getCoordinateSpace().space;
			return Math.min(r.width, r.height);
		}
		return 0d;
	}
	
	@Override
	public String toString() {
		return "TYPE : " + type;
	}
}
