/*
 * Returns the shape's adjust value at the given index. For an AutoShape whose handle is not
 * switching and whose type is neither 97 nor 98, an undefined zero becomes 10800. Otherwise the
 * value is divided by the long-to-short side ratio when sizing runs along the longer side.
 */
package com.tf.drawing;

import juvu.awt.Rectangle;

/**
 * Argument using Adjust index(#)
 */
public class Argument$AdjustIndex extends Argument {

	@Override
	public final double evaluate(IShape shape) {
		return shape.getAdjustValue(value);
	}
	
	@Override
	public final double evaluate(IShape shape, boolean horizDir, Rectangle rc) {
		
		int idx = value;
		double adjVal = shape.getAdjustValue(idx);
		
		if(shape instanceof AutoShape) {
			AutoShape auto = (AutoShape) shape;
			int handleType = AdjustHandle.findHandleMode(auto, idx);
			
			boolean swt = (handleType == 3 ||
				     handleType == 4);
			
			int shapeType = shape.getShapeType();
			if(!swt && shapeType != 98 
					&& shapeType != 97) {
				if(!auto.isDefined_AdjustValue(idx) && adjVal == 0) {
					adjVal = 10800;
				}
				return adjVal;
			}
			
			int width = rc.width;
			int height = rc.height;
						
			double multi = 1.0;
			// Width 200 and height 100 sized horizontally give multi 2, so 5400 becomes 2700;
			// sized vertically, the value is unchanged.
			if((horizDir && width > height) || (!horizDir && width < height)) {
				// calc non square adj value
				// to keep the proportion
				double larger = Math.max(width, height);
				double smaller = Math.min(width, height);
				multi = larger / smaller;
			}
			adjVal /= multi;
		}
		return adjVal;
	}
	
	@Override
	public String toString() {
		return argumentNames[1] + value;
	}
}
