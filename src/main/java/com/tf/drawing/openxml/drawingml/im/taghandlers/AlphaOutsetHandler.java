/*
 * Turns the element's optional rad attribute into a DrawingMLCTAlphaOutsetEffect, which start
 * creates anew; no child elements are handled.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaOutsetEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import org.xml.sax.Attributes;

public final class AlphaOutsetHandler extends ElementHandler<DrawingMLCTAlphaOutsetEffect> {

	/** The constructor.  */
	public AlphaOutsetHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public final void start(String qName, Attributes attrs) {
		super.start(qName, attrs);
		object = new DrawingMLCTAlphaOutsetEffect();
		// Without a rad attribute the field keeps the new model object's initial value; unlike amt
		// in the modulate handler, no fallback is parsed.
		if(attrs.getValue("rad") != null) {
			object.rad = DrawingMLSTCoordinate.parse(attrs.getValue("rad"));
		}
	}
}
