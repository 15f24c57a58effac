/*
 * Builds the model for a picture bullet, whose only content is one blip child. getNewHandler hands
 * out a blip handler parented to this one, and notifyElementEnd stores that child's result on the
 * object that start created, so start must run before any child ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBlipBullet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

/**
 * <p> Handler for CT_TextBlipBullet of DrawingML.
 */
public final class TextBlipBulletHandler extends ElementHandler<DrawingMLCTTextBlipBullet> {

	/**
	 * Set when the first blip handler is given out; later blip elements get null and are not
	 * parsed.
	 */
	private boolean blipAdded = false;
	
	/**
	 * 
	 * @param context IM Context.
	 */
	public TextBlipBulletHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final ElementHandler<?> getNewHandler(String name) {
		if(name.equals("blip") && !blipAdded) {
		
			ElementHandler<DrawingMLCTBlip> handler = new BlipTagHandler(getContext());
			handler.setParent(this);	
			blipAdded = true;
			return handler;
		}
		
		return null;
	}

	@Override
	public final void notifyElementEnd(String name, ElementHandler handler) {
		
			if(name.equals("blip")) {
				
				// Relies on object already existing from start; each call overwrites blip.
				this.object.blip = (DrawingMLCTBlip)handler.getObject();
				
			}
	}

	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		
		object = new DrawingMLCTTextBlipBullet();
		
	}
}
