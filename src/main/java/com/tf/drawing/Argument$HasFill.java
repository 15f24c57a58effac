package com.tf.drawing;

/**
 * Argument denoting whether the shape has a fill.
 */
public class Argument$HasFill extends Argument {
	@Override
	public final double evaluate(IShape shape){
		// A shape without a fill format counts as unfilled; otherwise the result is 1 or 0.
		Format fmt = shape.getFillFormat();
		if(fmt == null) return 0d;
		return fmt.getBooleanProperty(FillFormat.filledKey) ? 1d : 0d;
	}
	
	@Override
	public String toString() {
		return argumentNames[12];
	}
}
