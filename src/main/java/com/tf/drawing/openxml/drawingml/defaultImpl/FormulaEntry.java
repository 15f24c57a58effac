/*
 * Pairs a guide name with its parsed formula; both start as null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

public final class FormulaEntry {
	
	public FormulaEntry() {}

	public String name = null;
	public DrawingMLFormula formula = null;
}
