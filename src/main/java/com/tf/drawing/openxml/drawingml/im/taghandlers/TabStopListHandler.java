/*
 * Collects tab stops into a list model. start creates the list, each tab child gets a new
 * TabStopHandler, and each finished tab stop is appended when its element ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextTabStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextTabStopList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

/** Reads a list of text tab stops. */
public final class TabStopListHandler extends ElementHandler<DrawingMLCTTextTabStopList> {
	public TabStopListHandler(DrawingMLImportContext context){
		super(context);
	}

	@Override
	public final ElementHandler getNewHandler(String name) {
		// There is no once-only flag here, so any number of tab children are accepted and kept in
		// the order they end; any other child name gets null.
		if (name.equals("tab")) {
			ElementHandler<DrawingMLCTTextTabStop> result = new TabStopHandler(getContext());
			result.setParent(this);
			return result;
		}
		return null;
	}

	@Override
	public final void notifyElementEnd(String name, ElementHandler child) {
		if (name.equals("tab")) {
			object.tabs.add((DrawingMLCTTextTabStop) child.getObject());
		}
	}

	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLCTTextTabStopList();
	}
}
