/*
 * Builds a DrawingMLCTAdjPoint2D from an element's x and y attributes, parsing each with
 * DrawingMLSTAdjCoordinate. Other attributes are ignored, and the handler hands out no child
 * handlers.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

public final class AdjPointHandler extends ElementHandler<DrawingMLCTAdjPoint2D> {

	public AdjPointHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String tagName, Attributes atts) {
		super.start(tagName, atts);

		// A fresh point is made per start; an attribute missing from the element leaves that
		// coordinate as the new object holds it.
		object = new DrawingMLCTAdjPoint2D();
		for(int i = 0, len = atts.getLength(); i < len; ++i) {
			String localName = atts.getLocalName(i);
			String val = atts.getValue(i);
			
			// Attributes
			if(localName.equals("x")) {
				object.x = DrawingMLSTAdjCoordinate.parse(val);
			}
			else if(localName.equals("y")) {
				object.y = DrawingMLSTAdjCoordinate.parse(val);
			}
		}
	}
}
