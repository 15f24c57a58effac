/*
 * Builds a DrawingMLCTAlphaModulateFixedEffect from the element's attributes when the element
 * starts; it handles no child elements.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateFixedEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

public final class AlphaModulateFixedHandler extends ElementHandler<DrawingMLCTAlphaModulateFixedEffect> {

	/**
	 * The constructor.
	 */
	public AlphaModulateFixedHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public final void start(String qName, Attributes attrs) {
		super.start(qName, attrs);
		// A new effect object is created on each start call, so no values carry over from an
		// earlier element.
		object = new DrawingMLCTAlphaModulateFixedEffect();
		if(attrs.getValue("amt") != null) {
			object.amt = DrawingMLSTPositivePercentage.parse(attrs.getValue("amt"));
		} else {
			// When amt is absent, the fixed default string is parsed instead, so amt is assigned
			// on both paths rather than left unset.
			object.amt = DrawingMLSTPositivePercentage.parse("100000");
		}
	}
}
