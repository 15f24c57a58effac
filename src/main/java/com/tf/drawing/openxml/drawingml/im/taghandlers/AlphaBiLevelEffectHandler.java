/*
 * Builds a DrawingMLCTAlphaBiLevelEffect model object from an element's start tag. It fills the
 * threshold only when the "thresh" attribute is present.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaBiLevelEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

public final class AlphaBiLevelEffectHandler extends ElementHandler<DrawingMLCTAlphaBiLevelEffect> {

	public AlphaBiLevelEffectHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * 시작합니다.
	 */
	@Override
	public final void start(String name, Attributes attributes) {
		super.start(name, attributes);
		// Each call to start replaces any earlier object. A missing "thresh" leaves the field at
		// the model class's default, because the value is parsed only when it is present.
		object = new DrawingMLCTAlphaBiLevelEffect();
		
		String value = attributes.getValue("thresh");
		
		if (value != null) {
			((DrawingMLCTAlphaBiLevelEffect)object).thresh = DrawingMLSTPositiveFixedPercentage.parse(value);
		}
	}
}
