package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * formula that is represented by value name.
 * 
 */
public final class NamedFormulaValue extends FormulaValue {
	
	/**
	 * toString returns the name as given, so a null name prints as null.
	 */
	public NamedFormulaValue(String name) {
		this.name = name;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	public String name;
	
}
