/*
 * Builds a DrawingMLCTBackdrop from its anchor, norm, up and extLst child elements. start creates
 * the model object. getNewHandler then passes each recognized child to a dedicated handler whose
 * parent is this one, and notifyElementEnd copies that child handler's result into the matching
 * field. The four flags are shared between these two methods and allow each child name only one
 * handler per backdrop instance.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackdrop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTVector3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class BackdropHandler extends ElementHandler<DrawingMLCTBackdrop> {
	
	//own triggers
	/** 3D Backdrop plane anchor point has already set  */
	private boolean anchorSet = false;
	
	/** Offset of backdrop plane center in normal direction has already set  */
	private boolean normSet = false;
	
	/** Offset of backdrop plane direction pointed to the "top" of the drawing has already set */
	private boolean upSet = false;
	
	/** Extension list has already set  */
	private boolean extLstSet = false;
	
	
	/** The constructor.  */
	public BackdropHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public final ElementHandler getNewHandler(String qName) {
		ElementHandler handler = null;
		
		// Each branch returns a child handler only the first time its name appears; a repeated
		// name, or any name not listed, falls through to the null return.
		if(qName.equals("anchor")) {
			if(!anchorSet) {
				handler = new Point3DHandler(getContext());
				handler.setParent(this);
				anchorSet = true;
				return handler;
			}		
		} else if(qName.equals("norm")) {
			if(!normSet) {
				// norm and up both use Vector3DHandler, so the element name, not the handler type,
				// decides which field receives the result.
				handler = new Vector3DHandler(getContext());
				handler.setParent(this);
				normSet = true;				
				return handler;
			}
		} else if(qName.equals("up")) {
			if(!upSet) {
				handler = new Vector3DHandler(getContext());
				handler.setParent(this);
				upSet = true;
				return handler;
			}
		} else if(qName.equals("extLst")) {
			if(!extLstSet) {
				handler = new OfficeArtExtensionListHandler(getContext());
				handler.setParent(this);
				extLstSet = true;
				return handler;
			}
		}
		
		return null;
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public final void notifyElementEnd(String qName, ElementHandler handler) {
		// The casts must match the handlers created in getNewHandler: Point3DHandler yields the
		// anchor, and Vector3DHandler yields both vectors.
		if(qName.equals("anchor")) {
			object.anchor = (DrawingMLCTPoint3D) handler.getObject();
		} else if (qName.equals("norm")) {
			object.norm = (DrawingMLCTVector3D) handler.getObject();
		} else if (qName.equals("up")) {
			object.up = (DrawingMLCTVector3D) handler.getObject();
		} else if(qName.equals("extLst")) {
			object.extLst = (DrawingMLCTOfficeArtExtensionList) handler.getObject();
		}
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public final void start(String qName, Attributes attrs) {
		super.start(qName, attrs);
		object = new DrawingMLCTBackdrop();
	}
}
