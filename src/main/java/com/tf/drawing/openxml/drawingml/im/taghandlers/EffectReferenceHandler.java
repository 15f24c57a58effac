/*
 * Builds a DrawingMLCTEffectReference from the element's attributes. Only the ref attribute is
 * read, and no child handling is added here.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectReference;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class EffectReferenceHandler extends ElementHandler<DrawingMLCTEffectReference> {

	public EffectReferenceHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String namespaceURI, Attributes atts) {
		super.start(namespaceURI, atts);
		object = new DrawingMLCTEffectReference();
		
		// ref is copied only when present, so an absent attribute leaves the model's default in
		// place.
		if (atts.getValue("ref") != null) {
			object.ref = atts.getValue("ref");
		}
	}
	
}
