/*
 * Handles a 3D-text group element that holds either an sp3d or a flatTx child, keeping only the
 * first one met. The chosen child's handler is parented to this one. When that child ends, its
 * parsed model object is stored in object.object of the group object made in start; there is no
 * PICTURE-specific branch.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFlatText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGText3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * 3D text properties
 *  - eg. <a:sp3d/>, <a:flatTx/>
 */
public final class Text3DHandler extends NamedElementHandler<DrawingMLEGText3D> {
	
	private boolean childHandled = false;
	
	// Constructor
	public Text3DHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public final ElementHandler getNewHandler(String qName) {
		ElementHandler handler = null;
		
		// The flag is set only after a known child is accepted, so unrecognised names return null
		// without using up the single slot.
		if(!childHandled){	// only one allowed
			if(qName.equals("sp3d")) {
				handler = new Shape3DTagHandler(getContext());
			} else if(qName.equals("flatTx")) {
				handler = new FlatTextHandler(getContext());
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
		if(qName.equals("sp3d")) {
			object.object = (DrawingMLCTShape3D)handler.getObject();
		} else if(qName.equals("flatTx")) {
			object.object = (DrawingMLCTFlatText)handler.getObject();
		}
		
		super.notifyElementEnd(qName, handler);
	}

	@Override
	public final void start(String localName, Attributes attrs) {
		super.start(localName, attrs);
		object = new DrawingMLEGText3D();
	}
}
