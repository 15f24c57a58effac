/*
 * Builds a normal-autofit model from the element's attributes when the element starts, and handles
 * no child elements. The model is created anew on each start. The font scale and the line spacing
 * reduction are each parsed only when their attribute is present, so a missing one keeps whatever
 * value the model's constructor sets.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNormalAutofit;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontScalePercent;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPercent;

import org.xml.sax.Attributes;

/** Reads the font scale and line spacing reduction of a normal autofit. */
public final class NormalAutofitHandler extends ElementHandler<DrawingMLCTTextNormalAutofit> {
	public NormalAutofitHandler(DrawingMLImportContext context){
		super(context);
	}

	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLCTTextNormalAutofit();
		if (attributes.getValue("fontScale") != null){
			object.fontScale = DrawingMLSTTextFontScalePercent.parse(attributes.getValue("fontScale"));
		}
		if (attributes.getValue("lnSpcReduction") != null){
			object.lnSpcReduction = DrawingMLSTTextSpacingPercent.parse(attributes.getValue("lnSpcReduction"));
		}
	}
}
