/*
 * Builds an effect container model. start copies the optional type and name attributes. Every
 * child effect is wrapped by EffectGroupHandler under the name _EG_Effect and appended to the
 * model's list when it ends, in the order the children end.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class EffectContainerHandler extends ElementHandler<DrawingMLCTEffectContainer> {
	
	public EffectContainerHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public void notifyElementEnd(String namespaceURI, ElementHandler elementHandler) {
		if(namespaceURI.equals("_EG_Effect")) {
			object._EG_Effects.add((DrawingMLEGEffect)elementHandler.getObject());
		}
	}
	
	@Override
	public void start(String namespaceURI, Attributes atts) {
		super.start(namespaceURI, atts);
		object = new DrawingMLCTEffectContainer();
		// atts is read without a null check, so this handler must be started with real attributes,
		// unlike the wrappers, which are started with null. An absent attribute leaves the model's
		// field as it was.
		String value = atts.getValue("type");
		if (value != null) {
			object.type = value;
		}
		value = atts.getValue("name");
		if (value != null) {
			object.name = value;
		}
	}

	@Override
	public ElementHandler getNewHandler(String namespaceURI) {
		// Every child name is offered to the EffectGroupHandler wrapper. Names it does not know
		// get null. There is no seen flag, so repeats are all accepted.
		EffectGroupHandler handler = new EffectGroupHandler(getContext());
		ElementHandler newHandler = handler.getHandler(namespaceURI);
		if (newHandler != null) {
			handler.setParent(this);
			handler.start("_EG_Effect", null);
			return newHandler;
		}
		return null;
	}
}
