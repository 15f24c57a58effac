/*
 * Wraps a single text run choice, r, br or fld, in a DrawingMLEGTextRun. start creates the
 * wrapper. getNewHandler creates a handler for the first recognized child only, and
 * notifyElementEnd places that child's result in the wrapper's object field before passing the
 * notification to the superclass.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

public final class ParagraphRunHandler extends NamedElementHandler<DrawingMLEGTextRun> {
	
	/** Whether the child handler has already been created */
	private boolean childCreated = false;
	
	/** The constructor. */
	public ParagraphRunHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public final ElementHandler getNewHandler(String qName) {
		// Once a child handler has been issued, every later child gets null. A name other than r,
		// br or fld returns null without setting the flag, so an unrecognized element does not use
		// up the single slot.
		if(!childCreated) {
			ElementHandler<?> handler = null;
			
			if(qName.equals("r")) {
				handler = new RegularTextRunHandler(getContext());
			} else if(qName.equals("br")) {
				handler = new TextLineBreakHandler(getContext());
			} else if(qName.equals("fld")) {
				handler = new TextFieldHandler(getContext());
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
	
	/**
	 * @inheritDoc
	 */
	@Override
	public final void notifyElementEnd(String qName, ElementHandler handler) {
		if(qName.equals("r")) {
			object.object = (DrawingMLCTRegularTextRun) handler.getObject();
		} else if(qName.equals("br")) {
			object.object = (DrawingMLCTTextLineBreak) handler.getObject();
		} else if(qName.equals("fld")) {
			object.object = (DrawingMLCTTextField) handler.getObject();
		}
		
		// The superclass is notified after the field is set, for every name, including
		// unrecognized ones.
		super.notifyElementEnd(qName, handler);
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public final void start(String qName, Attributes attrs) {
		super.start(qName, attrs);
		object = new DrawingMLEGTextRun();
		
	}
}
