/*
 * Chooses the underline line, either following the text (uLnTx) or explicit line properties (uLn),
 * and holds it in a DrawingMLEGTextUnderlineLine created by start. Only the first recognized child
 * receives a handler. notifyElementEnd sets the wrapper's object from that child and then notifies
 * the superclass.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextUnderlineLineFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextUnderlineLine;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

public final class TextUnderlineLineHandler extends NamedElementHandler<DrawingMLEGTextUnderlineLine> {
	
	/** Whether the child handler has already been created */
	private boolean childCreated = false;
	
	/** The constructor. */
	public TextUnderlineLineHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public final ElementHandler getNewHandler(String qName) {
		if(!childCreated) {
			ElementHandler<?> handler = null;
			
			// uLnTx has no content to parse, so a generic handler consumes it and the follow-text
			// object is made when the element ends.
			if(qName.equals("uLnTx")) {
				handler = new UnknownElementHandler(getContext());
			} else if(qName.equals("uLn")) {
				handler = new LinePropertiesHandler(getContext());
			} else {
				// An unrecognized name returns before the flag is set, which leaves the single
				// child slot open.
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
		if(qName.equals("uLnTx")) {
			object.object = new DrawingMLCTTextUnderlineLineFollowText();
		} else if(qName.equals("uLn")) {
			// uLn reuses LinePropertiesHandler, so its result is a full DrawingMLCTLineProperties
			// object.
			object.object = (DrawingMLCTLineProperties) handler.getObject();
		}
		
		super.notifyElementEnd(qName, handler);
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public final void start(String qName, Attributes attrs) {
		super.start(qName, attrs);
		object = new DrawingMLEGTextUnderlineLine();
		
	}
}
