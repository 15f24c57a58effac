/*
 * Handles a line-dash group element by accepting only its first prstDash or custDash child and
 * recording the result in one of two ways, chosen by the import context type. In PICTURE imports
 * the preset child's line format is merged into this handler's own LineFormatContext, and a
 * custDash child leaves it untouched. In other imports the child's parsed model object becomes the
 * group's object.object. start must run before any child ends, because it creates both the model
 * object and, for pictures, the LineFormatContext that notifyElementEnd writes into.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Line Dash
 *  - eg. <a:prstDash val="sysDash"/>
 */
public final class LineDashHandler extends NamedElementHandler<DrawingMLEGLineDashProperties> {
	
	/**
	 * Package-private so other handlers in this package can read the collected picture line
	 * settings, the same way notifyElementEnd here reads the preset child's lineFormat; it stays
	 * null outside PICTURE imports.
	 */
	LineFormatContext lineFormat = null;
	
	private boolean childHandled = false;
	
	// Constructor
	public LineDashHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public final ElementHandler getNewHandler(String qName) {
		ElementHandler handler = null;
		
		if(!childHandled){	// only one allowed
			if(qName.equals("prstDash")) {
				handler = new PresetLineDashHandler(getContext());
			} else if(qName.equals("custDash")) {
				handler = new DashStopListHandler(getContext());
			} else {
				return null;
			}
			
			// The flag is set only after a recognised child, so unknown siblings before it still
			// leave room for one dash child; later children of any name get null.
			handler.setParent(this);
			childHandled = true;
		}
		
		return handler;
	}
	
	@Override
	public final void notifyElementEnd(String qName, ElementHandler handler) {
		DrawingMLImportContext context = getContext();
		
		if (context.type == DrawingMLImportContext.Type.PICTURE) {
			
			if (qName.equals("prstDash")) {
				PresetLineDashHandler handler2 = (PresetLineDashHandler) handler;
				lineFormat.mergeFrom(handler2.lineFormat);
			}
		} else {
			if(qName.equals("prstDash")) {
				object.object = (DrawingMLCTPresetLineDashProperties)handler.getObject();
				
			} else if(qName.equals("custDash")) {
				object.object = (DrawingMLCTDashStopList)handler.getObject();
			}
		}
		
		super.notifyElementEnd(qName, handler);
	}

	@Override
	public final void start(String localName, Attributes attrs) {
		super.start(localName, attrs);
		
		object = new DrawingMLEGLineDashProperties();

		if (this.getContext().type == DrawingMLImportContext.Type.PICTURE) {
			lineFormat = new LineFormatContext();
		}
	}

}
