/*
 * Imports a preset geometry. start stores the "prst" name on a DrawingMLCTPresetGeometry2D. In
 * PICTURE mode it also creates a PictureShapeContext holding the shape id that ShapeTypeMap gives
 * for that name. An optional avLst child is parsed by a GeomGuideListHandler. Its result goes to
 * the guides field in PICTURE mode, or into the model object otherwise.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaEntry;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShapeTypeMap;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuideList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetGeometry2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import java.util.Collection;

import org.xml.sax.Attributes;

public final class PresetGeometry2DHandler extends ElementHandler<DrawingMLCTPresetGeometry2D> {

	/**
	 * PICTURE 모드에서만 생성됩니다.
	 */
	PictureShapeContext pictureContext = null;
	
	/**
	 * PICTURE 모드에서 avLst로부터 얻은 guide 목록입니다.
	 */
	Collection<FormulaEntry> guides = null;
	/**
	 * This flag is set when the first avLst handler is made, so any later avLst gets no handler.
	 */
	private boolean avLstAdded = false;
	
	public PresetGeometry2DHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * new handler를 반환합니다.
	 */
	@Override
	public final ElementHandler getNewHandler(String uri) {
		ElementHandler local = null;
		
		// Only avLst is accepted. Every other element name returns null.
		if (uri.equals("avLst")) {
			if (avLstAdded == false) {
				local = new GeomGuideListHandler(getContext());
				local.setParent(this);
				
				avLstAdded = true;
			}
		}
		
		return local;
	}

	/**
	 * Child element를 처리합니다.
	 */
	@Override
	public final void notifyElementEnd(String rName, ElementHandler childObj) {
		boolean isAvLst = rName.equals("avLst");
		
		// In PICTURE mode the guide list is kept in the guides field and not stored on the model
		// object. In other modes it is stored on the model object and guides stays null.
		if (getContext().type == Type.PICTURE) {
			if (isAvLst) {
				guides = ((GeomGuideListHandler)childObj).guides;
			}
			
		} else {
			if (isAvLst) {
				((DrawingMLCTPresetGeometry2D)object).avLst = (DrawingMLCTGeomGuideList)childObj.getObject();
			}
		}
	}

	/**
	 * 시작합니다.
	 */
	@Override
	public final void start(String name, Attributes attributes) {
		super.start(name, attributes);
		this.object = new DrawingMLCTPresetGeometry2D();
		
		String value = attributes.getValue("prst");
		
		if (value != null) {
			((DrawingMLCTPresetGeometry2D)object).prst = value;
		}
		
		if (getContext().type == Type.PICTURE) {
			pictureContext = new PictureShapeContext();
			
			// The shape id is looked up from the preset name. When "prst" is absent, shapeType is
			// set explicitly to 0.
			if (((DrawingMLCTPresetGeometry2D)object).prst != null) {
				pictureContext.shapeType = ShapeTypeMap.getShapeId(((DrawingMLCTPresetGeometry2D)object).prst);
			} else {
				pictureContext.shapeType = 0;
			}
		}
	}
}
