package com.tf.cvchart.view.ctrl.util;

import juvu.awt.geom.Point2D;

/**
 * Helper class for chart point stuff
 *
 */
public final class PointGroups {
	
	/**
	 * Both fields start null; callers fill them.
	 */
	public Point2D[][] pointGrid;
	
	public Point2D[] points;
}
