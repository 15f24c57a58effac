/*
 * Handles a shade-properties group that holds either a linear (lin) or a path shade child,
 * accepting only the first one. For PICTURE imports, the child handler's FillFormatContext is
 * merged into this handler's own fillFormat, which start creates. Otherwise the child's model
 * object is stored as object.object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Shade Properties (Fill)
 */
public final class ShadePropertiesHandler extends NamedElementHandler<DrawingMLEGShadeProperties> {
	
	/**
	 * Package-private picture fill settings gathered from the shade child; null outside PICTURE
	 * imports, and filled only if start ran first.
	 */
	FillFormatContext fillFormat = null;
	
	private boolean childHandled = false;
	
	// Constructor
	public ShadePropertiesHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public final ElementHandler getNewHandler(String qName) {
		ElementHandler handler = null;
		
		if(!childHandled){	// only one allowed
			if(qName.equals("lin")) {
				handler = new LinearShadeHandler(getContext());

			} else if(qName.equals("path")) {
				handler = new PathShadeHandler(getContext());

			} else {
				return null;
			}
			
			handler.setParent(this);
			childHandled = true;
		} else {
			return null;
		}
		
		return handler;
	}
	
	@Override
	public final void notifyElementEnd(String qName, ElementHandler handler) {
		final DrawingMLImportContext context = getContext();
		
		if (context.type == DrawingMLImportContext.Type.PICTURE) {
			FillFormatContext source;
			
			if (qName.equals("lin")) {
				LinearShadeHandler handler2 = (LinearShadeHandler) handler;
				source = handler2.fillFormat;
				// The child's context is merged into this handler's existing fillFormat instead of
				// being assigned, so fillFormat keeps referring to the object created in start.
				this.fillFormat.mergeFrom(source);
			} else if (qName.equals("path")) {
				PathShadeHandler handler2 = (PathShadeHandler) handler;
				source = handler2.fillFormat;
				this.fillFormat.mergeFrom(source);
			}
			
		} else {
			if(qName.equals("lin")) {
				// Outside pictures the cast fixes which model type each child must produce; a
				// mismatch would throw ClassCastException.
				object.object = (DrawingMLCTLinearShadeProperties)handler.getObject();
			} else if(qName.equals("path")) {
				object.object = (DrawingMLCTPathShadeProperties)handler.getObject();
			}
		}

		super.notifyElementEnd(qName, handler);
	}

	@Override
	public final void start(String localName, Attributes attrs) {
		super.start(localName, attrs);
		object = new DrawingMLEGShadeProperties();
		
		DrawingMLImportContext context = getContext();
		
		if (context.type == DrawingMLImportContext.Type.PICTURE) {
			fillFormat = new FillFormatContext();
		}
	}
}
