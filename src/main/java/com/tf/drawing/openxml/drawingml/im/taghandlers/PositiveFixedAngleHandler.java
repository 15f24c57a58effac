/*
 * Reads the "val" attribute of an element into a DrawingMLCTPositiveFixedAngle, parsed as a
 * DrawingMLSTPositiveFixedAngle.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

public final class PositiveFixedAngleHandler extends ElementHandler<DrawingMLCTPositiveFixedAngle> {

	public PositiveFixedAngleHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * 시작합니다.
	 */
	@Override
	public final void start(String name, Attributes attributes) {
		super.start(name, attributes);
		object = new DrawingMLCTPositiveFixedAngle();
		
		// An absent "val" skips parsing and leaves the field at the model's default. The new
		// object is still created, so callers get an object either way.
		if(attributes.getValue("val") != null) {
			((DrawingMLCTPositiveFixedAngle)object).val = DrawingMLSTPositiveFixedAngle.parse(attributes.getValue("val"));
		}
	}
}
