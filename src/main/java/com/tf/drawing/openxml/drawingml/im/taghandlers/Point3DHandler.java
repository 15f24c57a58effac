/*
 * Turns an element's x, y and z attributes into a DrawingMLCTPoint3D. Each attribute is parsed as
 * a DrawingMLSTCoordinate.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import org.xml.sax.Attributes;

public final class Point3DHandler extends ElementHandler<DrawingMLCTPoint3D> {

	public Point3DHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * 시작합니다.
	 */
	@Override
	public final void start(String name, Attributes attributes) {
		super.start(name, attributes);
		object = new DrawingMLCTPoint3D();
		
		// Each axis is checked and parsed independently. A point with only z set still gets z,
		// while x and y keep the model's defaults.
		if (attributes.getValue("x") != null)
			((DrawingMLCTPoint3D)object).x = DrawingMLSTCoordinate.parse(attributes.getValue("x"));
		
		if (attributes.getValue("y") != null)
			((DrawingMLCTPoint3D)object).y = DrawingMLSTCoordinate.parse(attributes.getValue("y"));
		
		if (attributes.getValue("z") != null)
			((DrawingMLCTPoint3D)object).z = DrawingMLSTCoordinate.parse(attributes.getValue("z"));
	}
}
