/*
 * Reads the optional dx, dy and dz attributes of a 3D vector element as coordinates into a new
 * model at element start.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTVector3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import org.xml.sax.Attributes;

public final class Vector3DHandler extends ElementHandler<DrawingMLCTVector3D> {

	public Vector3DHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLCTVector3D();
		// Each axis is set only when its attribute is present; otherwise it keeps the model's
		// initial value.
		if (attributes.getValue("dx") != null) {
			object.dx = DrawingMLSTCoordinate.parse(attributes.getValue("dx"));
		}
		if (attributes.getValue("dy") != null) {
			object.dy = DrawingMLSTCoordinate.parse(attributes.getValue("dy"));
		}
		if (attributes.getValue("dz") != null) {
			object.dz = DrawingMLSTCoordinate.parse(attributes.getValue("dz"));
		}
	}

}
