/*
 * A line through two points with different x. It evaluates y and gives a point's rounded vertical
 * offset from the line.
 */
package com.tf.drawing.util;

import juvu.awt.geom.Point2D;

/**
 * Linear function class.
 */
public final class LinearFunction {
	double slope, intercept;
	
	public LinearFunction(){
		
	}

	public final double evaluate(double x) {
		return slope * x + intercept;
	}
	
	public LinearFunction(double x1, double y1, double x2, double y2) {
		final double deltax = x2 - x1;
		if (deltax == 0) {
			throw new IllegalArgumentException("x2 - x1 == 0, Slope can't be inifite");
		}
		this.slope = (y2 - y1) / deltax;
		// From y1 = slope*x1 + intercept. For example, (0,1) and (2,5) give slope 2 and intercept
		// 1.
		this.intercept = -slope * x1 + y1;
	}
	
	/**
	 * Both values are rounded first: a line value of 3.4 and y = 4.6 give 5 - 3 = 2.
	 */
	public final int distanceFromLine(double x, double y) {
		final int predictedY = (int) Math.round(evaluate(x));
		final int instantY = (int) Math.round(y);
		return instantY - predictedY;
	}
	
	public LinearFunction(Point2D p1, Point2D p2){
		this(p1.getX(),p1.getY(),p2.getX(),p2.getY());		
	}
}
