/*
 * Routes SAX start, character and end events for DrawingML markup to a stack of ElementHandlers,
 * one per open element. With an empty stack, start picks a handler by a known top-level tag and
 * links it under the parent handler. Deeper tags are asked of the innermost handler. Unknown tags
 * get a do-nothing handler so every start has a matching pop in end. The default parent, a
 * RootElementHandler, writes a finished theme or picture context back into this object for
 * getResultTheme and getResultShape to read.
 */
package com.tf.drawing.openxml.drawingml.im;

import com.tf.common.openxml.OpenXmlElementHandler;
import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GraphicalObjectFrameLockingHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GraphicalObjectHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.HyperlinkHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.OfficeArtExtensionListHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.OfficeStyleSheetHandler;

import java.util.Stack;

import org.xml.sax.Attributes;

public class DrawingMLImportHandler implements OpenXmlElementHandler {
	private DrawingMLImportContext context;
	
	/**
	 * Passed to GraphicalObjectHandler for graphic elements; it is null when the one-argument
	 * constructor is used.
	 */
	private ElementHandler anyTagHandler = null;

	/**
	 * The top is the innermost open element: start pushes and end pops, so the depth equals the
	 * current nesting level.
	 */
	protected Stack<ElementHandler> workingHandlers = new Stack<ElementHandler>();
	
	DrawingMLCTOfficeStyleSheet theme = null;
	
	/**
	 * Parent given to each top-level handler; when that handler ends it calls the parent's
	 * notifyElementEnd, which for RootElementHandler fills theme or shapeContext.
	 */
	private ElementHandler parentHandler = null;
	
	/**
	 * Set only when a pic element ends under a RootElementHandler; getResultShape calls a method
	 * on it, so it must not be null then.
	 */
	PictureShapeContext shapeContext = null;
	
	public DrawingMLImportHandler(DrawingMLImportContext context) {
		this.context = context;
		parentHandler = new RootElementHandler(this);
	}
	
	public DrawingMLImportHandler(DrawingMLImportContext context, ElementHandler anyTagHandler) {
		this.context = context;
		this.anyTagHandler = anyTagHandler;
		
		parentHandler = new RootElementHandler(this);
	}
	
	@Override
	public void charactersForNsHandler(char[] ch, int start, int length) {
		// Text outside any open element is dropped.
		if(workingHandlers.empty()) {
			return;
		}
		
		workingHandlers.lastElement().characters(ch, start, length);
	}

	@Override
	public void end(String namespaceURI, String tagName) {
		// end runs before the pop so the handler can still report to its parent; this assumes a
		// matching start pushed a handler, since lastElement fails on an empty stack.
		workingHandlers.lastElement().end(tagName);
		workingHandlers.pop();
	}

	public AutoShape getResultShape()	{
		return shapeContext.applyTo(new AutoShape());
	}
	
	public DrawingMLCTOfficeStyleSheet getResultTheme() {
		return theme;
	}
	
	/**
	 * Only top-level handlers created after this call get the new RootElementHandler as their
	 * parent.
	 */
	public void setDefaultParentHandler() {
		parentHandler = new RootElementHandler(this);
	}
	
	public void setParentHandler(final ElementHandler parentHandler) {
		this.parentHandler = parentHandler;
	}
	
	@Override
	public void start(String namespaceURI, String tagName, Attributes atts) {
		ElementHandler newHandler = null;
		
		// Only outermost tags choose a handler by name here; any other top-level tag falls through
		// to the no-op handler below.
		if (workingHandlers.size() == 0) {
			if (tagName.equals("theme")) {
				newHandler = new OfficeStyleSheetHandler(context);
				newHandler.setParent(parentHandler);
			}
			else if (tagName.equals("graphic")) {
				newHandler = new GraphicalObjectHandler(context, anyTagHandler);
				newHandler.setParent(parentHandler);
			}
			else if (tagName.equals("extLst")) {
				newHandler = new OfficeArtExtensionListHandler(context);
				newHandler.setParent(parentHandler);
			}
			else if (tagName.equals("graphicFrameLocks")) {
				newHandler = new GraphicalObjectFrameLockingHandler(context);
				newHandler.setParent(parentHandler);
			}
			else if (tagName.equals("hlinkClick")) {
				newHandler = new HyperlinkHandler(context);
				newHandler.setParent(parentHandler);
			}		
			else if (tagName.equals("hlinkHover")) {
				newHandler = new HyperlinkHandler(context);
				newHandler.setParent(parentHandler);
			}
		}
		else {
			// Nested tags are delegated to the innermost handler, which returns null for tags it
			// does not handle.
			newHandler = workingHandlers.lastElement().getHandler(tagName);
		}
		
		// The no-op handler is still pushed so the matching end pops the right entry; its empty
		// end also means it never notifies a parent.
		if (newHandler == null) {
			newHandler = new ElementHandler(context) {
				@Override
				public final void characters(char[] ch, int start, int length) {
					// do nothing
				}

				@Override
				public final void end(String tagName) {
					// do nothing
				}

				@Override
				public final void start(String tagName, Attributes atts) {
					// do nothing
				}
			};
			newHandler.setParent(parentHandler);
		}
		
		// start runs before the push, so the stack does not yet contain the new handler while it
		// starts.
		newHandler.start(tagName, atts);
		workingHandlers.push(newHandler);
	}
}
