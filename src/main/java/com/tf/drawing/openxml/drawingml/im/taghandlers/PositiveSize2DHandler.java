/*
 * Reads an element's cx and cy attributes into a DrawingMLCTPositiveSize2D. Both are parsed as
 * DrawingMLSTPositiveCoordinate.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

public final class PositiveSize2DHandler extends ElementHandler<DrawingMLCTPositiveSize2D> {

	public PositiveSize2DHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * 시작합니다.
	 */
	@Override
	public final void start(String name, Attributes attributes) {
		super.start(name, attributes);
		object = new DrawingMLCTPositiveSize2D();
		
		// Width and height are checked separately. An element carrying only cx still sets cx, and
		// cy stays at the model's default.
		if (attributes.getValue("cx") != null)
			((DrawingMLCTPositiveSize2D)object).cx = DrawingMLSTPositiveCoordinate.parse(attributes.getValue("cx"));
		
		if (attributes.getValue("cy") != null)
			((DrawingMLCTPositiveSize2D)object).cy = DrawingMLSTPositiveCoordinate.parse(attributes.getValue("cy"));
	}
}
