/*
 * Builds formula arguments as a number or a guide name, from adjust-value types or raw text.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

/**
 * formula value.
 * 
 */
public class FormulaValue {
	
	/**
	 * create FormulaValue from DrawingMLSTAdjAngle.
	 */
	public static FormulaValue fromAngle(DrawingMLSTAdjAngle adjAngle) {
		// A numeric angle is truncated to an int; otherwise the guide name is kept without number
		// parsing.
		if (adjAngle.angle != null)
			return new NumericFormulaValue(adjAngle.angle.value.intValue());
		else
			return new NamedFormulaValue(adjAngle.geomGuideName);
	}
	
	
	/**
	 * create FormulaValue from DrawingMLSTAdjCoordinate.
	 */
	public static FormulaValue fromCoordinate(DrawingMLSTAdjCoordinate adjCoor) {
		// A coordinate name goes through parse, so a numeric name becomes a number; with neither
		// set the result is null.
		if (adjCoor.coordinate != null)
			return new NumericFormulaValue(adjCoor.coordinate.value.longValue());
		else if (adjCoor.geomGuideName != null)
			return parse(adjCoor.geomGuideName);
		else 
			return null;
	}

	/**
	 * create FormulaValue from a number or a guide name.
	 */
	public static FormulaValue parse(String value) {
		FormulaValue res;
		
		// "100" becomes the number 100 and "w" a name.
		try {
			res =  new NumericFormulaValue(Float.parseFloat(value));
		} catch (NumberFormatException e) {
			res = new NamedFormulaValue(value);
		}

		return res;
	}

}
