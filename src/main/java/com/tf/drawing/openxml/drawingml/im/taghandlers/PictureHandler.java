/*
 * Imports a picture element from its spPr, blipFill and nvPicPr children. In PICTURE mode the
 * children's results are collected into a PictureShapeContext. In every other mode they are stored
 * on a DrawingMLCTPicture model object. start must run first, because it creates the object and,
 * in PICTURE mode only, the context. notifyElementEnd reads from both.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPicture;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureNonVisual;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class PictureHandler extends ElementHandler<DrawingMLCTPicture> {

	/**
	 * PICTURE 모드에서만 생성됩니다.
	 */
	private PictureShapeContext pictureContext = null;
	
	/**
	 * One flag per child kind. Each is set the first time a handler for that child is made, so a
	 * repeated child gets no second handler.
	 */
	private boolean nvPicPrAdded = false;
	private boolean blipFillAdded = false;
	private boolean spPrAdded = false;
	
	public PictureHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * shape type을 75로 설정한 picture context를 반환합니다.
	 */
	public final PictureShapeContext getPictureContext() {
		// This overwrites shapeType with 75 on every call, replacing whatever the spPr merge put
		// there. Call it only after start has run in PICTURE mode, since pictureContext is null
		// otherwise.
		pictureContext.shapeType = 75;
		return pictureContext;
	}

	/**
	 * new handler를 반환합니다.
	 */
	@Override
	public final ElementHandler getNewHandler(String uri) {
		ElementHandler local = null;
		
		// Each child handler is parented to this handler before it is returned. Unknown element
		// names, and any second occurrence of a known one, return null.
		if (uri.equals("spPr")) {
			if (spPrAdded == false) {
				local = new ShapePropertiesTagHandler(getContext());
				local.setParent(this);
				
				spPrAdded = true;
			}
			
		} else if (uri.equals("blipFill")) {
			if (blipFillAdded == false) {
				local = new BlipFillPropertiesHandler(getContext());
				local.setParent(this);
				
				blipFillAdded = true;
			}
			
		} else if (uri.equals("nvPicPr")) {
			if (nvPicPrAdded == false) {
				local = new PictureNonVisualHandler(getContext());
				local.setParent(this);
				
				nvPicPrAdded = true;
			}
		}
		
		return local;
	}

	/**
	 * Child element를 처리합니다.
	 */
	@Override
	public final void notifyElementEnd(String rName, ElementHandler childObj) {
		// The mode checked here must match the mode seen in start. Otherwise the PICTURE branch
		// would dereference a null pictureContext.
		if (getContext().type == Type.PICTURE) {
			if (rName.equals("blipFill")) {
				pictureContext.blipFormat = ((BlipFillPropertiesHandler)childObj).blipFormat;
			
			} else if (rName.equals("spPr")) {
				// The spPr child's own PictureShapeContext is folded into this one rather than
				// replacing it.
				pictureContext.merge(((ShapePropertiesTagHandler)childObj).pictureContext);
			}
			
		} else {		
			if (rName.equals("spPr")) {
				DrawingMLCTShapeProperties spPr = (DrawingMLCTShapeProperties)childObj.getObject();
				DrawingMLCTPicture pictureObj = (DrawingMLCTPicture)object;
				
				// The AutoShape is created lazily on the first spPr. Only its rotation is copied
				// from the child's shape; no other shape property is taken over.
				if (pictureObj.shape == null) {
					pictureObj.shape = new AutoShape();
				}
				
				pictureObj.shape.setRotation(spPr.getShape().getRotation());
				
			} else if (rName.equals("blipFill")) {
				((DrawingMLCTPicture)object).blipFill = (DrawingMLCTBlipFillProperties)childObj.getObject();
				
			} else if (rName.equals("nvPicPr")) {
				((DrawingMLCTPicture)object).nvPicPr = (DrawingMLCTPictureNonVisual)childObj.getObject();
			}
		}
	}

	/**
	 * 시작합니다.
	 */
	@Override
	public final void start(String name, Attributes attributes) {
		super.start(name, attributes);
		
		object = new DrawingMLCTPicture();
		
		// A new context per picture element keeps merged values from leaking between sibling
		// pictures.
		if (getContext().type == Type.PICTURE) {
			pictureContext = new PictureShapeContext();
		}
	}
}
