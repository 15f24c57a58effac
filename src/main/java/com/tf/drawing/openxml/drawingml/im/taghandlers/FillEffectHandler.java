/*
 * Builds a fill effect whose single child is a fill. The child is wrapped by FillHandler under the
 * name _EG_FillProperties, and notifyElementEnd stores the fill's object when it ends under that
 * name.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class FillEffectHandler extends ElementHandler<DrawingMLCTFillEffect> {

	private boolean fillPropertiesSeen = false;

	public FillEffectHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void notifyElementEnd(String namespaceURI, ElementHandler elementHandler) {
		if(namespaceURI.equals("_EG_FillProperties")) {
			object._EG_FillProperties = (DrawingMLEGFillProperties) elementHandler.getObject();
		}
	}

	@Override
	public void start(String namespaceURI, Attributes atts) {
		super.start(namespaceURI, atts);
		object = new DrawingMLCTFillEffect();
	}

	@Override
	public ElementHandler getNewHandler(String namespaceURI) {
		// Only the first child that FillHandler recognises is taken. After that, and for names
		// FillHandler does not know, null is returned.
		if(!fillPropertiesSeen) {
			FillHandler handler2 = new FillHandler(getContext());
			ElementHandler elementHandler = handler2.getHandler(namespaceURI);
			if(elementHandler != null) {
				handler2.setParent(this);
				// The wrapper is started with null attributes and the group name, which is the
				// name notifyElementEnd checks for.
				handler2.start("_EG_FillProperties", null);
				fillPropertiesSeen = true;
				return elementHandler;
			}
		}
		return null;
	}
}
