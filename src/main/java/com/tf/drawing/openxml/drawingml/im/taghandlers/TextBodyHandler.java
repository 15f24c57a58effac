/*
 * Builds the model of a text body: optional body properties, an optional list style, then any
 * number of paragraphs. getNewHandler picks a child handler by element name and parents it to this
 * handler; notifyElementEnd reads each child's finished object and stores it, appending paragraphs
 * in the order they end. start must create the object before any child ends, since
 * notifyElementEnd writes into it.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBody;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextListStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

/**
 * <p> Handler for CT_TextBody of DrawingML.
 */
public final class TextBodyHandler extends ElementHandler<DrawingMLCTTextBody> {

	/**
	 * bodyPr and lstStyle are each given a handler once per body; a repeat gets null from
	 * getNewHandler.
	 */
	private boolean bodyPrAdded = false;
	private boolean lstStyleAdded = false;
	
	/**
	 * 
	 * @param context IM Context.
	 */
	public TextBodyHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final ElementHandler<?> getNewHandler(String name) {
		if(name.equals("bodyPr")) {

			if(!bodyPrAdded) {
				ElementHandler<DrawingMLCTTextBodyProperties> handler = new TextBodyPropertiesHandler(getContext());
				handler.setParent(this);	
				bodyPrAdded = true;
				return handler;
			}
		} else if(name.equals("lstStyle")) {

			if(!lstStyleAdded) {
				ElementHandler<DrawingMLCTTextListStyle> handler = new TextListStyleHandler(getContext());
				handler.setParent(this);	
				lstStyleAdded = true;
				return handler;
			}

		} else if(name.equals("p")) {

			// Paragraphs have no flag: every p gets its own handler, so three p elements give
			// three entries in ps.
			ElementHandler<DrawingMLCTTextParagraph> handler = new ParagraphHandler(getContext());
			handler.setParent(this);	
			return handler;
		}
		// Unknown names and repeated bodyPr or lstStyle elements end up here.
		return null;
	}

	@Override
	public final void notifyElementEnd(String name, ElementHandler handler) {
		if(name.equals("bodyPr")) {

			this.object.bodyPr = (DrawingMLCTTextBodyProperties)handler.getObject();

		} else if(name.equals("lstStyle")) {
				
			this.object.lstStyle = (DrawingMLCTTextListStyle)handler.getObject();
				
		} else if(name.equals("p")) {
			
			this.object.ps.add((DrawingMLCTTextParagraph)handler.getObject());
		}
	}

	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		
		object = new DrawingMLCTTextBody();
	}
}
