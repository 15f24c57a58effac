/*
 * Builds the list of effect styles. Each effectStyle child gets a new EffectStyleItemHandler, and
 * its finished item is added to the list when it ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleItem;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class EffectStyleListHandler extends ElementHandler<DrawingMLCTEffectStyleList> {
	
	public EffectStyleListHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public void notifyElementEnd(String nsUri, ElementHandler elementModel) {
		if (nsUri.equals("effectStyle")) {
			object.addEffectStyle((DrawingMLCTEffectStyleItem)elementModel.getObject());
		}
	}

   	@Override
   	public void start(String namespaceURI, Attributes atts) {
   		super.start(namespaceURI, atts);
   		object = new DrawingMLCTEffectStyleList();
   	}

	@Override
	public ElementHandler getNewHandler(String namespaceURI) {
		// There is no seen flag here, so any number of effectStyle children is accepted. They are
		// added in the order they end, and other names get null.
		if (namespaceURI.equals("effectStyle")) {
				ElementHandler<DrawingMLCTEffectStyleItem> handler = new EffectStyleItemHandler(getContext());
				handler.setParent(this);
				return handler;
			}
		
		return null;
	}

}
