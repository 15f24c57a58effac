/*
 * Parses the transform effect element's six optional attributes into a new model when it starts.
 * sx and sy are read as percentages, kx and ky as fixed angles, and tx and ty as coordinates. It
 * has no child handlers.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransformEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

public final class TransformEffectHandler extends
		ElementHandler<DrawingMLCTTransformEffect> {

	public TransformEffectHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLCTTransformEffect();
		// Attributes that are absent are skipped and keep the model's initial values. A present
		// but malformed value goes straight to the simple type's parse method.
		if (attributes.getValue("sx") != null) {
			object.sx = DrawingMLSTPercentage.parse(attributes.getValue("sx"));
		}
		if (attributes.getValue("sy") != null) {
			object.sy = DrawingMLSTPercentage.parse(attributes.getValue("sy"));
		}
		if (attributes.getValue("kx") != null) {
			object.kx = DrawingMLSTFixedAngle.parse(attributes.getValue("kx"));
		}
		if (attributes.getValue("ky") != null) {
			object.ky = DrawingMLSTFixedAngle.parse(attributes.getValue("ky"));
		}
		if (attributes.getValue("tx") != null) {
			object.tx = DrawingMLSTCoordinate.parse(attributes.getValue("tx"));
		}
		if (attributes.getValue("ty") != null) {
			object.ty = DrawingMLSTCoordinate.parse(attributes.getValue("ty"));
		}

	}

}
