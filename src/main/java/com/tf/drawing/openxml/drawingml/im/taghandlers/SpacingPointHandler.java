/*
 * Creates a point-spacing model on start and parses val only when the attribute exists. The value
 * is read from the attribute list twice, once for the null check and once for parsing. No child
 * elements are handled.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPoint;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPoint;

import org.xml.sax.Attributes;

/** Reads a text spacing given in points. */
public final class SpacingPointHandler extends ElementHandler<DrawingMLCTTextSpacingPoint> {
	public SpacingPointHandler(DrawingMLImportContext context){
		super(context);
	}

	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLCTTextSpacingPoint();
		if (attributes.getValue("val") != null){
			object.val = DrawingMLSTTextSpacingPoint.parse(attributes.getValue("val"));
		}
	}
}
