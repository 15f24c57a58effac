/*
 * Chooses the underline fill, either following the text (uFillTx) or an explicit fill group
 * (uFill), and stores it in a DrawingMLEGTextUnderlineFill created by start. getNewHandler issues
 * one handler for the first recognized child. notifyElementEnd copies that child's result in
 * before forwarding to the superclass.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextUnderlineFillFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextUnderlineFillGroupWrapper;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextUnderlineFill;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

public final class TextUnderlineFillHandler extends NamedElementHandler<DrawingMLEGTextUnderlineFill> {

	/**
	 * Set once a child handler has been issued; after that, every child name gets null.
	 */
	private boolean childCreated = false;
	
	public TextUnderlineFillHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final ElementHandler getNewHandler(String qName) {
		if(!childCreated) {
			ElementHandler<?> handler = null;
			
			if(qName.equals("uFillTx")) {
				// uFillTx is only consumed by a generic handler; its model value is created in
				// notifyElementEnd.
				handler = new UnknownElementHandler(getContext());
			} else if(qName.equals("uFill")) {
				handler = new UnderlineFillGroupHandler(getContext());
			} else {
				return null;
			}
			
			handler.setParent(this);
			childCreated = true;
			
			return handler;
		} else {
			return null;
		}
	}
	
	@Override
	public final void notifyElementEnd(String qName, ElementHandler handler) {
		if(qName.equals("uFillTx")) {
			object.object = new DrawingMLCTTextUnderlineFillFollowText();
		} else if(qName.equals("uFill")) {
			// The uFill handler's result is cast to the group wrapper type, which
			// UnderlineFillGroupHandler is expected to produce.
			object.object = (DrawingMLCTTextUnderlineFillGroupWrapper) handler.getObject();
		}
		
		super.notifyElementEnd(qName, handler);
	}
	
	@Override
	public final void start(String qName, Attributes attrs) {
		super.start(qName, attrs);
		object = new DrawingMLEGTextUnderlineFill();
		
	}
}
