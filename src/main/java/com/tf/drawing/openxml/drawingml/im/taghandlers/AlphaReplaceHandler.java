/*
 * Reads the element's a attribute into a new DrawingMLCTAlphaReplaceEffect when the element
 * starts; there is no child handling.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaReplaceEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

public final class AlphaReplaceHandler extends ElementHandler<DrawingMLCTAlphaReplaceEffect> {

	/** The constructor. */
	public AlphaReplaceHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public final void start(String qName, Attributes attrs) {
		super.start(qName, attrs);
		object = new DrawingMLCTAlphaReplaceEffect();
		// getValue is called twice, once to test and once to parse. When a is missing, the model's
		// a field keeps its initial value and no default is applied.
		if(attrs.getValue("a") != null) {
			object.a = DrawingMLSTPositiveFixedPercentage.parse(attrs.getValue("a"));
		}
	}
}
