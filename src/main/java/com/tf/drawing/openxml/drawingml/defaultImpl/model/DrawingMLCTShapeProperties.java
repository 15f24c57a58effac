package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.AutoShape;

public class DrawingMLCTShapeProperties extends DrawingMLObject	{
	public DrawingMLCTTransform2D xfrm = null;
	
	/**
	 * May stay null; getShape then hands out a fresh AutoShape on each call, and changes to that
	 * object are not kept here.
	 */
	protected AutoShape shape = null; 
	
	// Returns the stored shape, or a new empty AutoShape if none is set.
	public final AutoShape getShape() {
		return shape == null ? new AutoShape() : shape;
	}
}
