/*
 * Creates a percentage-spacing model on start and parses its val attribute only when the attribute
 * is present; otherwise the field keeps its constructed value. The element has no children, so the
 * model is complete once start returns.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPercent;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPercent;

import org.xml.sax.Attributes;

/** Reads a text spacing given as a percentage. */
public final class SpacingPercentHandler extends ElementHandler<DrawingMLCTTextSpacingPercent> {
	public SpacingPercentHandler(DrawingMLImportContext context){
		super(context);
	}

	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLCTTextSpacingPercent();
		String value;
		value = attributes.getValue("val");
		if (value != null){
			object.val = DrawingMLSTTextSpacingPercent.parse(value);
		}
	}
}
