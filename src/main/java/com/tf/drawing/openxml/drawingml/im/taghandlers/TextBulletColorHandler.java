/*
 * Handles a bullet-colour group element that either follows the text colour (buClrTx) or names its
 * own colour (buClr), accepting only the first such child. Each end of a recognised child sets
 * object.object on the group object created in start. buClrTx gives an empty follow-text marker,
 * and buClr gives the colour parsed by ColorHandler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletColorFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletColor;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * bullet color
 *  - eg. <a:buClrTx/>, <a:buClr/>
 */
public final class TextBulletColorHandler extends NamedElementHandler<DrawingMLEGTextBulletColor> {
	
	private boolean childHandled = false;
	
	// Constructor
	public TextBulletColorHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public final ElementHandler getNewHandler(String qName) {
		ElementHandler handler = null;
		
		if(!childHandled){	// only one allowed
			if(qName.equals("buClrTx")) {
				// buClrTx is a marker with no content to parse, so a generic handler consumes it.
				handler = new UnknownElementHandler(getContext());
			} else if(qName.equals("buClr")) {
				handler = new ColorHandler(getContext());
			} else {
				return null;
			}

			handler.setParent(this);
			childHandled = true;
		}

		// Null is returned both for unknown names and for any child after the first accepted one.
		return handler;
	}

	@Override
	public final void notifyElementEnd(String qName, ElementHandler handler) {
		if(qName.equals("buClrTx")) {
			object.object = new DrawingMLCTTextBulletColorFollowText();
		} else if(qName.equals("buClr")) {
			object.object = (DrawingMLCTColor)handler.getObject();
		}
		
		super.notifyElementEnd(qName, handler);
	}

	@Override
	public final void start(String localName, Attributes attrs) {
		super.start(localName, attrs);
		object = new DrawingMLEGTextBulletColor();
	}
}
