/*
 * Creates one tab-stop model per tab element. pos is parsed with DrawingMLSTCoordinate32 and algn
 * is copied as a raw string, each only when present. TabStopListHandler adds each of these models
 * to its list when the tab element ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextTabStop;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;

import org.xml.sax.Attributes;

/** Reads the position and alignment of a text tab stop. */
public final class TabStopHandler extends ElementHandler<DrawingMLCTTextTabStop> {
	public TabStopHandler(DrawingMLImportContext context){
		super(context);
	}

	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLCTTextTabStop();
		if (attributes.getValue("pos") != null){
			object.pos = DrawingMLSTCoordinate32.parse(attributes.getValue("pos"));
		}
		if (attributes.getValue("algn") != null){
			object.algn = attributes.getValue("algn");
		}
	}
}
