/*
 * Imports the non-visual part of a picture. It builds a DrawingMLCTPictureNonVisual and fills its
 * cNvPr and cNvPicPr fields from child handlers as those children end. Each child kind is handled
 * at most once.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualDrawingProps;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualPictureProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureNonVisual;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class PictureNonVisualHandler extends ElementHandler<DrawingMLCTPictureNonVisual> {

	private boolean cNvPrAdded = false;
	private boolean cNvPicPrAdded = false;
	
	public PictureNonVisualHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * new handler를 반환합니다.
	 */
	@Override
	public final ElementHandler getNewHandler(String uri) {
		ElementHandler local = null;
		
		// The first cNvPr or cNvPicPr gets a handler parented to this one. Repeats of either, and
		// any other element name, get null.
		if (uri.equals("cNvPr")) {
			if (cNvPrAdded == false) {
				local = new NonVisualDrawingPropsHandler(getContext());
				local.setParent(this);
				
				cNvPrAdded = true;
			}
			
		} else if (uri.equals("cNvPicPr")) {
			if (cNvPicPrAdded == false) {
				local = new PictureNonVisualPropertiesHandler(getContext());
				local.setParent(this);
				
				cNvPicPrAdded = true;
			}
		}
		
		return local;
	}

	/**
	 * Child element를 처리합니다.
	 */
	@Override
	public final void notifyElementEnd(String rName, ElementHandler childObj) {
		// The child's finished model object is cast to the matching type and stored. Names other
		// than these two are ignored.
		if (rName.equals("cNvPr")) {
			((DrawingMLCTPictureNonVisual)object).cNvPr = (DrawingMLCTNonVisualDrawingProps)childObj.getObject();
			
		} else if (rName.equals("cNvPicPr")) {
			((DrawingMLCTPictureNonVisual)object).cNvPicPr = (DrawingMLCTNonVisualPictureProperties)childObj.getObject();
		}
	}

	/**
	 * 시작합니다.
	 */
	@Override
	public final void start(String name, Attributes attributes) {
		super.start(name, attributes);
		
		// This must run before notifyElementEnd, which casts and writes into this object.
		object = new DrawingMLCTPictureNonVisual();
	}
}
