/*
 * Reads the "val" attribute of an element into a DrawingMLCTPositiveFixedPercentage, parsed as a
 * DrawingMLSTPositiveFixedPercentage.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedPercentage;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

public final class PositiveFixedPercentageHandler extends ElementHandler<DrawingMLCTPositiveFixedPercentage> {

	public PositiveFixedPercentageHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * 시작합니다.
	 */
	@Override
	public final void start(String name, Attributes attributes) {
		super.start(name, attributes);
		object = new DrawingMLCTPositiveFixedPercentage();
		
		// Parsing happens only when "val" is present. Otherwise the freshly created object keeps
		// its default value.
		if (attributes.getValue("val") != null)
			((DrawingMLCTPositiveFixedPercentage)object).val = DrawingMLSTPositiveFixedPercentage.parse(attributes.getValue("val"));
	}
}
