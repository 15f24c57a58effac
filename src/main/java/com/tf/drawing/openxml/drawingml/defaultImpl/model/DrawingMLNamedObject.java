package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.io.Serializable;

/**
 * <code>Object</code>s don't define their names by themselves 
 * in drawingml. Therefore we use this class to tell their types.
 * 
 */
public class DrawingMLNamedObject implements Serializable {
	private static final long serialVersionUID = 4550131747531010579L;
	/**
	 * Element name the object was read from, such as "tint", which tells a reader what to cast
	 * object to.
	 */
	public String name;
	public Object object;
	
	public DrawingMLNamedObject(String name, Object object) {
		this.name = name;
		this.object = object;
	}
}
