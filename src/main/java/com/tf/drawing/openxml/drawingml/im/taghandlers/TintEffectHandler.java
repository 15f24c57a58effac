/*
 * Parses the tint element's optional hue and amt attributes into a new tint model when the element
 * starts. It has no children.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTintEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

/** 
 * Handles the tint element
 *  (Tint)
 * 
 */
public final class TintEffectHandler extends
		ElementHandler<DrawingMLCTTintEffect> {

	public TintEffectHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLCTTintEffect();

		// Each attribute is optional. A missing one leaves that field as the fresh model sets it;
		// hue is parsed as a positive fixed angle and amt as a fixed percentage.
		if (attributes.getValue("hue") != null) {
			object.hue = DrawingMLSTPositiveFixedAngle.parse(attributes.getValue("hue"));
		}
		if (attributes.getValue("amt") != null) {
			object.amt = DrawingMLSTFixedPercentage.parse(attributes.getValue("amt"));

		}
	}
	
}
