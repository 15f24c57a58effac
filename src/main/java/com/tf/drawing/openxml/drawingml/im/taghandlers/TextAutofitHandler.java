/*
 * Handles a text autofit group element, taking just the first of noAutofit, normAutofit or
 * spAutoFit. notifyElementEnd maps the chosen child to a model object stored in object.object, and
 * start creates the group object beforehand.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNoAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNormalAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextShapeAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextAutofit;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * autofit
 *  - eg. <a:noAutofit/> , <a:normAutofit/>, <a:spAutoFit/>
 */
public final class TextAutofitHandler extends NamedElementHandler<DrawingMLEGTextAutofit> {
	
	private boolean childHandled = false;
	
	// Constructor
	public TextAutofitHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public final ElementHandler getNewHandler(String qName) {
		ElementHandler handler = null;
		
		if(!childHandled){	// only one allowed
			// Names are matched with exact, case-sensitive equals, so for example spAutoFit must
			// appear with that capitalisation to be recognised.
			if(qName.equals("noAutofit")) {
				// noAutofit and spAutoFit carry nothing this code reads, so a generic handler
				// consumes them and notifyElementEnd builds empty model objects from the name
				// alone.
				handler = new UnknownElementHandler(getContext());
			} else if(qName.equals("normAutofit")) {
				handler = new NormalAutofitHandler(getContext());
			} else if(qName.equals("spAutoFit")) {
				handler = new UnknownElementHandler(getContext());
			} else {
				return null;
			}

			handler.setParent(this);
			childHandled = true;
		}

		return handler;
	}

	@Override
	public final void notifyElementEnd(String qName, ElementHandler handler) {
		if(qName.equals("noAutofit")) {
			object.object = new DrawingMLCTTextNoAutofit();
		} else if(qName.equals("normAutofit")) {
			// Only normAutofit yields a parsed object from its handler; the cast requires
			// NormalAutofitHandler to produce a DrawingMLCTTextNormalAutofit.
			object.object = (DrawingMLCTTextNormalAutofit)handler.getObject();
		} else if(qName.equals("spAutoFit")) {
			object.object = new DrawingMLCTTextShapeAutofit();
		}
		
		super.notifyElementEnd(qName, handler);
	}

	@Override
	public final void start(String localName, Attributes attrs) {
		super.start(localName, attrs);
		object = new DrawingMLEGTextAutofit();
	}
}
