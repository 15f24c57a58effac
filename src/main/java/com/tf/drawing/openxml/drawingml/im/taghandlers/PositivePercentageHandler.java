/*
 * Reads the "val" attribute of an element into a DrawingMLCTPositivePercentage, parsed as a
 * DrawingMLSTPositivePercentage.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositivePercentage;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

public final class PositivePercentageHandler extends ElementHandler<DrawingMLCTPositivePercentage> {

	public PositivePercentageHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * 시작합니다.
	 */
	@Override
	public final void start(String name, Attributes attributes) {
		super.start(name, attributes);
		object = new DrawingMLCTPositivePercentage();
		
		// A missing "val" is skipped rather than passed to parse, so the field keeps its default.
		if (attributes.getValue("val") != null)
			((DrawingMLCTPositivePercentage)object).val = DrawingMLSTPositivePercentage.parse(attributes.getValue("val"));
	}
}
