/*
 * Only runs the base start and never assigns a model object, so an element given to this handler
 * leaves no model of its own in this class.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class UnknownElementHandler extends ElementHandler<Object> {
	
	public UnknownElementHandler(DrawingMLImportContext context) {
		super(context);
	}
	
   	@Override
   	public void start(String namespaceURI, Attributes atts) {
   		super.start(namespaceURI, atts);
   	}

}
