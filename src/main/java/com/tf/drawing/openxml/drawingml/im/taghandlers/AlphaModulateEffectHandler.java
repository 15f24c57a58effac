/*
 * Builds the alpha-modulate effect model while its element is parsed. start creates the model, and
 * getNewHandler hands out a single container handler for the first cont child. When that child
 * ends, notifyElementEnd stores the container it built in the model, so start must run before any
 * child ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

/** 
 * Handles the alphaMod element
 *  (Alpha Modulate)
 * 
 */
public final class AlphaModulateEffectHandler extends
		ElementHandler<DrawingMLCTAlphaModulateEffect> {

	/**
	 * Set once the first cont child gets a handler, so later cont children get null instead.
	 */
	private boolean contHandled = false;

	public AlphaModulateEffectHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public ElementHandler getNewHandler(String name) {
		ElementHandler handler = null;
		if (name.equals("cont")) {
			// A repeated cont element falls through and null is returned.
			if (!contHandled) {
				handler = new EffectContainerHandler(getContext());
				contHandled = true;
			}
		}
		if (handler != null) {
			handler.setParent(this);
		}
		return handler;

	}

	@Override
	public void notifyElementEnd(String name, ElementHandler handler) {
		if (name.equals("cont")) {
			// Reads the finished container from the child handler that this class created for the
			// first cont.
			object.cont = (DrawingMLCTEffectContainer) handler.getObject();
		}
	}

	@Override
	public void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLCTAlphaModulateEffect();
	}
	
}
