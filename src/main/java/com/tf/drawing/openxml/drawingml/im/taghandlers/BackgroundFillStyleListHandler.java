/*
 * Collects a list of fill property groups into a DrawingMLCTBackgroundFillStyleList. For each
 * child element, getNewHandler asks a new FillHandler for a handler. When one is found, that
 * FillHandler is started as an intermediate group handler under this list, and notifyElementEnd
 * later appends the group's result.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackgroundFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class BackgroundFillStyleListHandler extends ElementHandler<DrawingMLCTBackgroundFillStyleList> {

	/** the constructor. */
	public BackgroundFillStyleListHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public final ElementHandler getNewHandler(String qName) {
		// fill elements are resolved by a fill properties group handler placed between this handler and the child
		FillHandler fillHandler = new FillHandler(getContext());
		// For an unrecognized name, getHandler returns null and the FillHandler built above is
		// discarded.
		ElementHandler<?> handler = fillHandler.getHandler(qName);
		
		if(handler!=null) {
			fillHandler.setParent(this);
			fillHandler.start("_EG_FillProperties", null);
			return handler;
		}
		
		return null;
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public final void notifyElementEnd(String qName, ElementHandler handler) {
		// Only the group name that getNewHandler passes to start is acted on, so each completed
		// fill adds one entry.
		if(qName.equals("_EG_FillProperties")){
			object.addFillProperties((DrawingMLEGFillProperties) handler.getObject());
		}
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public final void start(String qName, Attributes attrs) {
		super.start(qName, attrs);
		object = new DrawingMLCTBackgroundFillStyleList();
	}
}
