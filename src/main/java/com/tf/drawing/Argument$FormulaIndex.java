/*
 * Evaluates the AutoShape formula at index value and throws IllegalArgumentException for any other
 * shape. The cached variant keys results by formula index in the caller's map. It passes that map
 * into the equation, so nested formula references reuse results already computed in the same
 * evaluation.
 */
package com.tf.drawing;

import java.util.HashMap;

import juvu.awt.Rectangle;

/**
 * Argument using Formula index(@).
 */
public class Argument$FormulaIndex extends Argument {
	
	@Override
	public final double evaluate(IShape shape, boolean horizDir, Rectangle rc) {
		if(!(shape instanceof AutoShape)) {
			throw new IllegalArgumentException("Argument shape must be the instance of AutoShape" +
					" for using Formulas.");
		}
		AutoShape autoShape = (AutoShape) shape;
		Formula[] formulas = autoShape.getFormulas();
		// 	evaluate
		return formulas[(int) value].equation.evaluate(autoShape, horizDir, rc);
	}
	
	@Override
	public final double evaluateWithCache(IShape shape, boolean horizDir, Rectangle rc, HashMap<Integer, Double> cache) {
		if(!(shape instanceof AutoShape)) {
			throw new IllegalArgumentException("Argument shape must be the instance of AutoShape for using Formulas.");
		}
		
		AutoShape autoShape = (AutoShape) shape;
		Formula[] formulas = autoShape.getFormulas();
		
		double value = 0;
		
		// cached values are not used in switching mode or for shape types 97 and 98
		int handleType = AdjustHandle.findHandleMode((AutoShape) autoShape, (int) this.value);
		int shapeType = shape.getShapeType();

		boolean swt = (handleType == 3 ||
			     handleType == 4) ||
		     shapeType == 98 ||
		     shapeType == 97;
		
		if(cache.containsKey((int) this.value) && !swt) {
			value = cache.get((int) this.value).doubleValue();
		} else {
			// evaluate
			value = formulas[(int) this.value].equation.evaluate(autoShape, horizDir, rc, cache);
			// The result is stored even when the cache was bypassed, replacing any earlier entry
			// for this index.
			cache.put((int) this.value, value);
		}
		return value;
	}
	
	@Override
	public String toString() {
		return argumentNames[0] + value;
	}
}
