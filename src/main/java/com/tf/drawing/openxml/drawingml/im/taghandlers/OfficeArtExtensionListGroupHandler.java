/*
 * Collects an extension list: every ext child gets its own OfficeArtExtensionHandler, and when
 * that child ends its parsed extension is appended to the list object created in start. Unlike the
 * single-choice group handlers, this handler accepts any number of ext children and has no
 * PICTURE-specific path.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtension;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

public final class OfficeArtExtensionListGroupHandler extends NamedElementHandler<DrawingMLEGOfficeArtExtensionList> {
	
	public OfficeArtExtensionListGroupHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public final ElementHandler getNewHandler(String qName) {
		if(qName.equals("ext")) {
			ElementHandler<DrawingMLCTOfficeArtExtension> handler = new OfficeArtExtensionHandler(getContext());
			handler.setParent(this);
			return handler;
		}
		return null;
	}
	
	@Override
	public final void notifyElementEnd(String qName, ElementHandler handler) {
		if(qName.equals("ext")) {
			// Extensions are added in the order their elements end, which for siblings is document
			// order.
			object.addExtension((DrawingMLCTOfficeArtExtension)handler.getObject());
		}
		
		super.notifyElementEnd(qName, handler);
	}
	

	@Override
	public final void start(String localName, Attributes attrs) {
		super.start(localName, attrs);
		object = new DrawingMLEGOfficeArtExtensionList();
	}
}
