/*
 * Holds a soft-edge radius, defaulting to 0, and copies it into a new instance, leaving the
 * package-private softEdgeFormat behind.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.SoftEdgesFormat;

import java.io.Serializable;

public class SoftEdgesFormatContext implements Serializable, Cloneable {

	private static final long serialVersionUID = 3275309948698427236L;
	public Long radius = 0l;
	SoftEdgesFormat softEdgeFormat;

	public final SoftEdgesFormatContext copy() {
		SoftEdgesFormatContext clone = new SoftEdgesFormatContext();
		// A null radius is not copied, so the clone keeps 0.
		if(radius != null) {
			clone.radius = radius;
		}
		return clone;
	}

	@Override
	public Object clone() {
		return copy();
	}
}
