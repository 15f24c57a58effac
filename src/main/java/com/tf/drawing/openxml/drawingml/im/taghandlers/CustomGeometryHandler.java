/*
 * Parses a custom geometry element and, for picture import, turns it into a PictureShapeContext.
 * Each of the six child lists (avLst, gdLst, ahLst, cxnLst, rect, pathLst) gets a handler only the
 * first time it appears. When a child ends, the import context type decides what is kept. Outside
 * picture import, each child model is stored on the geometry model. In picture mode, the guide
 * lists and connection sites are kept as collections taken from the child handlers, adjust handles
 * are dropped, and only rect and pathLst go onto the model. createPictureContext then feeds those
 * pieces to ShapeGeometryBuilder.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaEntry;
import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.image.picture.ColorPair;
import com.tf.drawing.openxml.drawingml.defaultImpl.image.picture.ShapeGeometryBuilder;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjustHandleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSiteList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomGeometry2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuideList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.vml.TextBoxRect;

import java.util.Collection;

import juvu.awt.Rectangle;

import org.xml.sax.Attributes;

public final class CustomGeometryHandler extends ElementHandler<DrawingMLCTCustomGeometry2D> {
	public CustomGeometryHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * Meant for use after the element has ended in picture mode. It reads object.pathLst and
	 * object.rect plus the collections captured in notifyElementEnd, then copies the builder's
	 * adjust values, path, formulas, points and command values into a new context.
	 */
	public PictureShapeContext createPictureContext() {
		PictureShapeContext result = new PictureShapeContext();
		result.shapeType = 0;
		
		ShapeGeometryBuilder builder = new ShapeGeometryBuilder(avGuides, gdGuides, object.pathLst.paths.iterator(), cxnSites, cxnAngles, object.rect);
		result.adjustValues = builder.getAdjustValues();
		result.shapePath = builder.path;
		result.formulas = builder.getFormulas();
		result.pathPoints = builder.points;
		result.pathCommands = builder.intValues;
		
		long w = 0;
		long h = 0;
		
		// the last path that declares a size wins
		for (DrawingMLCTPath2D p : object.pathLst.paths){
			if (p.w != null) w = p.w.value;
			if (p.h != null) h = p.h.value;
		}

		// A coordinate space is made only when both sizes are non-zero. For example, a path with
		// w=100 and no h followed by one with h=50 and no w gives w=100 and h=50, and so a 100 by
		// 50 rectangle at the origin. If no path sets h, h stays 0 and the space is null.
		result.coordinateSpace = (w != 0 && h != 0) ? new CoordinateSpace(new Rectangle(0, 0, (int) w, (int) h)) : null; 
		TextBoxRect textBox = builder.textBox;
		// Assigned only when the builder produced a text box; otherwise the context keeps its own
		// default.
		if (textBox != null){
			result.textBoxRect = textBox;
		}

		return result;
	}
	

	/**
	 * One flag per child list; each is set when its handler is handed out, so a repeated element
	 * of the same name gets null.
	 */
	private boolean avLstDone;
	private boolean gdLstDone;
	private boolean ahLstDone;
	private boolean cxnLstDone;
	private boolean rectDone;
	private boolean pathLstDone;
	
	// only filled when importing a picture
	private Collection<FormulaEntry> gdGuides = null;
	/**
	 * avGuides and gdGuides come from the guides field of the avLst and gdLst handlers; each stays
	 * null if its list element never appears.
	 */
	private Collection<FormulaEntry> avGuides = null;
	
	/**
	 * Assigned from the ConnectionSiteListHandler's parallel point and angle lists, so matching
	 * indexes describe the same site.
	 */
	private Collection<ColorPair> cxnSites = null;
	private Collection<FormulaValue> cxnAngles = null;

	
	@Override
	public ElementHandler getNewHandler(String name) {

		if(name.equals("avLst")){
			if(avLstDone == false){
				ElementHandler<DrawingMLCTGeomGuideList> childHandler = new GeomGuideListHandler(getContext());
				childHandler.setParent(this);
				avLstDone = true;
				return childHandler;
			}
		}else if(name.equals("gdLst")){
			if(gdLstDone == false){
				ElementHandler<DrawingMLCTGeomGuideList> childHandler = new GeomGuideListHandler(getContext());
				childHandler.setParent(this);
				gdLstDone = true;
				return childHandler;
			}
		}else if(name.equals("ahLst")){
			if(ahLstDone == false){
				ElementHandler<DrawingMLCTAdjustHandleList> childHandler = new AdjustHandleListHandler(getContext());
				childHandler.setParent(this);
				ahLstDone = true;
				return childHandler;
			}
		}else if(name.equals("cxnLst")){
			if(cxnLstDone == false){
				ElementHandler<DrawingMLCTConnectionSiteList> childHandler = new ConnectionSiteListHandler(getContext());
				childHandler.setParent(this);
				cxnLstDone = true;
				return childHandler;
			}
		}else if(name.equals("rect")){
			if(rectDone == false){
				ElementHandler<DrawingMLCTGeomRect> childHandler = new GeomRectHandler(getContext());
				childHandler.setParent(this);
				rectDone = true;
				return childHandler;
			}
		}else if(name.equals("pathLst")){
			if(pathLstDone == false){
				ElementHandler<DrawingMLCTPath2DList> childHandler = new PathListHandler(getContext());
				childHandler.setParent(this);
				pathLstDone = true;
				return childHandler;
			}
		}
		
		return null;
	}

	@Override
	public void notifyElementEnd(String qName, ElementHandler childObject) {
		
		DrawingMLImportContext.Type type = getContext().type;
		
		// The casts to GeomGuideListHandler and ConnectionSiteListHandler hold because
		// getNewHandler creates exactly those types for these names.
		if (type == DrawingMLImportContext.Type.PICTURE) {
			if (qName.equals("avLst")) {
				avGuides = ((GeomGuideListHandler) childObject).guides;
			} else if (qName.equals("gdLst")) {
				gdGuides = ((GeomGuideListHandler) childObject).guides;
			} else if (qName.equals("ahLst")) {
				// adjust handles are ignored here
			} else if (qName.equals("cxnLst")) {
				ConnectionSiteListHandler h = (ConnectionSiteListHandler) childObject;
				
				cxnSites = h.pictureSites;
				cxnAngles = h.pictureAngles;
				
			} else if (qName.equals("rect")) {
				object.rect = (DrawingMLCTGeomRect) childObject.getObject();
			} else if (qName.equals("pathLst")) {
				object.pathLst = (DrawingMLCTPath2DList) childObject.getObject();
			}
		} else {
			if (qName.equals("avLst")) {
				object.avLst = (DrawingMLCTGeomGuideList) childObject.getObject();
			} else if (qName.equals("gdLst")) {
				object.gdLst = (DrawingMLCTGeomGuideList) childObject.getObject();
			} else if (qName.equals("ahLst")) {
				object.ahLst = (DrawingMLCTAdjustHandleList) childObject.getObject();
			} else if (qName.equals("cxnLst")) {
				object.cxnLst = (DrawingMLCTConnectionSiteList) childObject.getObject();
			} else if (qName.equals("rect")) {
				object.rect = (DrawingMLCTGeomRect) childObject.getObject();
			} else if (qName.equals("pathLst")) {
				object.pathLst = (DrawingMLCTPath2DList) childObject.getObject();
			}
		}
	}

	@Override
	public void start(String qName, Attributes attrs) {
		super.start(qName, attrs);
		
		object = new DrawingMLCTCustomGeometry2D();
	}
}
