/*
 * Turns an element's x and y attributes into a DrawingMLCTPoint2D. Each attribute is parsed as a
 * DrawingMLSTCoordinate.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import org.xml.sax.Attributes;

public final class Point2DHandler extends ElementHandler<DrawingMLCTPoint2D> {

	public Point2DHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * 시작합니다.
	 */
	@Override
	public final void start(String name, Attributes attributes) {
		super.start(name, attributes);
		object = new DrawingMLCTPoint2D();
		
		// Each coordinate is parsed only when its attribute exists. An absent x or y keeps the
		// model's default, and the other axis is still read.
		if(attributes.getValue("x") != null)
			((DrawingMLCTPoint2D)object).x = DrawingMLSTCoordinate.parse(attributes.getValue("x"));
		
		if(attributes.getValue("y") != null)
			((DrawingMLCTPoint2D)object).y = DrawingMLSTCoordinate.parse(attributes.getValue("y"));
	}
}
