/*
 * Chooses the bullet typeface, either follow-text (buFontTx) or an explicit font (buFont), and
 * stores it in a DrawingMLEGTextBulletTypeface. Only the first recognized child gets a handler.
 * The end notification for that child sets the wrapper's object and is then passed to the
 * superclass.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletTypefaceFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletTypeface;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

public final class TextBulletTypefaceHandler extends NamedElementHandler<DrawingMLEGTextBulletTypeface> {
	
	/** Whether the child handler has already been created */
	private boolean childCreated = false;
	
	/**
	 * The constructor.
	 */
	public TextBulletTypefaceHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public final ElementHandler getNewHandler(String qName) {
		if(!childCreated) {
			ElementHandler<?> handler = null;
			
			if(qName.equals("buFontTx")) {
				// buFontTx carries nothing to read, so a generic handler absorbs it and
				// notifyElementEnd supplies the follow-text object itself.
				handler = new UnknownElementHandler(getContext());
			} else if(qName.equals("buFont")) {
				handler = new TextFontHandler(getContext());
			} else {
				// Other names leave childCreated false, so they do not block a later buFont or
				// buFontTx.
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
		if(qName.equals("buFontTx")) {
			// Each end of buFontTx creates a fresh follow-text instance, so no object is shared
			// between bullets.
			object.object = new DrawingMLCTTextBulletTypefaceFollowText();
		} else if(qName.equals("buFont")) {
			object.object = (DrawingMLCTTextFont) handler.getObject();
		}
		
		super.notifyElementEnd(qName, handler);
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public final void start(String qName, Attributes attrs) {
		super.start(qName, attrs);
		object = new DrawingMLEGTextBulletTypeface();
		
	}
}
