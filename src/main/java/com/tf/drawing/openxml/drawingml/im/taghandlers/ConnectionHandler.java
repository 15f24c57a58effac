/*
 * Builds a connection model from one element's start tag by reading the optional id and idx
 * attributes; it handles no child elements.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnection;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTDrawingElementId;

import org.xml.sax.Attributes;

public final class ConnectionHandler extends ElementHandler<DrawingMLCTConnection> {
	public ConnectionHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String qName, Attributes attrs) {
		super.start(qName, attrs);
		
		object = new DrawingMLCTConnection();
		
		if (attrs.getValue("id") != null) {
			object.id = DrawingMLSTDrawingElementId.parse(attrs.getValue("id"));
		}
		// idx goes through Integer.parseInt, so a non-numeric value throws NumberFormatException;
		// if the attribute is absent, the field keeps its default.
		if (attrs.getValue("idx") != null) {
			object.idx = Integer.parseInt(attrs.getValue("idx"));
		}
	}
}
