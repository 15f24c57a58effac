/*
 * Parses a connection site. start creates the model and reads the optional ang attribute. The
 * first pos child is handed to an AdjPointHandler, and its point is stored when that child ends.
 * The two picture getters turn the stored position and angle into formula values for picture
 * import.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.image.picture.ColorPair;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSite;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;

import org.xml.sax.Attributes;

public final class ConnectionSiteHandler extends ElementHandler<DrawingMLCTConnectionSite> {
	public ConnectionSiteHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * Wraps pos.x and pos.y as coordinate formula values; a pos child must have ended first, since
	 * this reads object.pos.
	 */
	public ColorPair getPicturePoint() {
		return new ColorPair(FormulaValue.fromCoordinate(object.pos.x), FormulaValue.fromCoordinate(object.pos.y));
	}
	
	public FormulaValue getPictureAngle() {
		return FormulaValue.fromAngle(object.ang);
	}

	/**
	 * Set once the first pos handler is handed out, so any later pos element gets null instead of
	 * a second handler.
	 */
	private boolean posDone = false;

	@Override
	public ElementHandler getNewHandler(String name) {
		if (name.equals("pos")){
			if(posDone == false){
				ElementHandler<DrawingMLCTAdjPoint2D> childHandler = new AdjPointHandler(getContext());
				childHandler.setParent(this);
				posDone = true;
				return childHandler;
			}
		}
		
		return null;
	}

	@Override
	public void notifyElementEnd(String qName, ElementHandler childObject) {
		if (qName.equals("pos")){
			object.pos = (DrawingMLCTAdjPoint2D) childObject.getObject();
		}
	}

	@Override
	public void start(String qName, Attributes attrs) {
		super.start(qName, attrs);
		
		object = new DrawingMLCTConnectionSite();		
		String str = attrs.getValue("ang");
		
		if (str != null){
			object.ang = DrawingMLSTAdjAngle.parse(str);	
		}
	}
}
