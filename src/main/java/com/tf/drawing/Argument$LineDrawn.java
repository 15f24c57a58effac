/*
 * Yields 1 when the line format's visible flag is set, and 0 when it is unset or the shape has no
 * line format.
 */
package com.tf.drawing;

public class Argument$LineDrawn extends Argument {
	@Override
	public final double evaluate(IShape shape){
		Format fmt = shape.getLineFormat();
		if(fmt == null) return 0;
		return fmt.getBooleanProperty(LineFormat.visibleKey) ? 1 : 0;
	}
	
	@Override
	public String toString() {
		return argumentNames[20];
	}
}
