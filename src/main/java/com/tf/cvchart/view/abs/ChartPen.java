/*
 * Abstract pen returned by ChartDrawer.getStyle, whose subclasses supply only a stroke width.
 */
package com.tf.cvchart.view.abs;

public abstract class ChartPen {
	
	public abstract float getWidth();

}
