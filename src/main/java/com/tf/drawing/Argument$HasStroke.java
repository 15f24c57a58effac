package com.tf.drawing;

/**
 * Argument denoting whether the shape has a stroke(outline).
 */
public class Argument$HasStroke extends Argument {
	@Override
	public final double evaluate(IShape shape){
		// No line format counts as no stroke; otherwise the result is 1 when the line is visible.
		Format fmt = shape.getLineFormat();
		if(fmt == null) return 0d;
		return fmt.getBooleanProperty(LineFormat.visibleKey) ? 1d : 0d;
	}
	
	@Override
	public String toString() {
		return argumentNames[11];
	}
}
