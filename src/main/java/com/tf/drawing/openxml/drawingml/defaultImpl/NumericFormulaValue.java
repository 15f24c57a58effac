/*
 * Holds a numeric formula argument as a float; toString truncates it, so 2.9 prints as 2.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * formula that has value. 
 * 
 */
public final class NumericFormulaValue extends FormulaValue {
	
	public NumericFormulaValue(float value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		return Integer.toString( (int) value );
	}

	public float value;
}
