/*
 * Resolves a bullet choice, buNone, buAutoNum, buChar or buBlip, into a DrawingMLEGTextBullet.
 * getNewHandler creates a handler for the first recognized child only. notifyElementEnd fills the
 * wrapper's object field from that child and then forwards to the superclass. start must run
 * first, because both methods rely on the wrapper it creates.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextAutonumberBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBlipBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNoBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBullet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

public final class TextBulletHandler extends NamedElementHandler<DrawingMLEGTextBullet> {
	/** Whether the child handler has already been created */
	private boolean childCreated = false;
	
	/** The constructor. */
	public TextBulletHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public final ElementHandler getNewHandler(String qName) {
		if(!childCreated) {
			ElementHandler<?> handler = null;
			
			if(qName.equals("buNone")) {
				// buNone has no content to read, so a generic handler just consumes the element
				// and its result is not used.
				handler = new UnknownElementHandler(getContext());
			} else if(qName.equals("buAutoNum")) {
				handler = new TextAutonumberBulletHandler(getContext());
			} else if(qName.equals("buChar")) {
				handler = new TextCharBulletHandler(getContext());
			} else if(qName.equals("buBlip")) {
				handler = new TextBlipBulletHandler(getContext());
			} else {
				// Unrecognized names return here before childCreated is set, so a later bullet
				// element can still claim the slot.
				return null;
			}
			
			handler.setParent(this);
			childCreated = true;
			
			return handler;
		} else {
			return null;
		}
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public final void notifyElementEnd(String qName, ElementHandler handler) {
		if(qName.equals("buNone")) {
			// For buNone the model value is built here directly rather than taken from the child
			// handler.
			object.object = new DrawingMLCTTextNoBullet();
		} else if(qName.equals("buAutoNum")) {
			object.object = (DrawingMLCTTextAutonumberBullet) handler.getObject();
		} else if(qName.equals("buChar")) {
			object.object = (DrawingMLCTTextCharBullet) handler.getObject();
		} else if(qName.equals("buBlip")) {
			object.object = (DrawingMLCTTextBlipBullet) handler.getObject();
		}
		
		// Forwarding happens for every name, after the field has been set.
		super.notifyElementEnd(qName, handler);
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public final void start(String qName, Attributes attrs) {
		super.start(qName, attrs);
		object = new DrawingMLEGTextBullet();
	}
}
