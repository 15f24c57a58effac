/*
 * Handles a bullet-size group element, which gives the size as following the text (buSzTx), as a
 * percentage (buSzPct) or in points (buSzPts), accepting only the first of these children.
 * Percentage and point children get dedicated handlers, whose parsed objects are stored in
 * object.object when they end. buSzTx is consumed by a generic handler and recorded as a new
 * follow-text object. start creates the group object and must run before any child ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizeFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePercent;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePoint;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletSize;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * bullet size
 *  - eg. <a:buSzTx/>, <a:buSzPct/>, <a:buSzPts/>
 */
public final class TextBulletSizeHandler extends NamedElementHandler<DrawingMLEGTextBulletSize> {
	
	private boolean childHandled = false;
	
	// Constructor
	public TextBulletSizeHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public final ElementHandler getNewHandler(String qName) {
		ElementHandler handler = null;
		
		// The first recognised child fills the single slot; every later call returns null, even
		// for another size element.
		if(!childHandled){	// only one allowed
			if(qName.equals("buSzTx")) {
				handler = new UnknownElementHandler(getContext());
			} else if(qName.equals("buSzPct")) {
				handler = new TextBulletSizePercentHandler(getContext());
			} else if(qName.equals("buSzPts")) {
				handler = new TextBulletSizePointHandler(getContext());
			} else {
				return null;
			}

			handler.setParent(this);
			childHandled = true;
		}

		return handler;
	}

	@Override
	public final void notifyElementEnd(String qName, ElementHandler handler) {
		if(qName.equals("buSzTx")) {
			object.object = new DrawingMLCTTextBulletSizeFollowText();
		} else if(qName.equals("buSzPct")) {
			// The casts tie each element name to its handler's model type; a handler returning
			// another type would throw ClassCastException here.
			object.object = (DrawingMLCTTextBulletSizePercent)handler.getObject();
		} else if(qName.equals("buSzPts")) {
			object.object = (DrawingMLCTTextBulletSizePoint)handler.getObject();
		}
		
		super.notifyElementEnd(qName, handler);
	}

	@Override
	public final void start(String localName, Attributes attrs) {
		super.start(localName, attrs);
		object = new DrawingMLEGTextBulletSize();
	}
}
