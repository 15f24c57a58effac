/*
 * Imports a polar adjust handle. start reads the guide references and the radius and angle limits
 * from attributes into a DrawingMLCTPolarAdjustHandle. A single pos child is then parsed by an
 * AdjPointHandler and attached when it ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPolarAdjustHandle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

public final class PolarAdjustHandleHandler extends ElementHandler<DrawingMLCTPolarAdjustHandle> {

	/**
	 * This flag is set once the first pos handler is made, so only the first pos child is parsed.
	 */
	private boolean posAdded = false;
	
	public PolarAdjustHandleHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * new handler를 반환합니다.
	 */
	@Override
	public final ElementHandler getNewHandler(String uri) {
		ElementHandler local = null;
		
		// Any element other than pos, or a second pos, gets null instead of a handler.
		if (uri.equals("pos")) {
			if (posAdded == false) {
				local = new AdjPointHandler(getContext());
				local.setParent(this);
				
				posAdded = true;
			}
		}
		
		return local;
	}

	/**
	 * Child element를 처리합니다.
	 */
	@Override
	public final void notifyElementEnd(String rName, ElementHandler childObj) {
		// The child's DrawingMLCTAdjPoint2D becomes the handle's position.
		if (rName.equals("pos")) {
			((DrawingMLCTPolarAdjustHandle)object).pos = (DrawingMLCTAdjPoint2D)childObj.getObject();
		}
	}

	/**
	 * 시작합니다.
	 */
	@Override
	public final void start(String name, Attributes attributes) {
		super.start(name, attributes);
		
		object = new DrawingMLCTPolarAdjustHandle();
		
		// The guide reference names are stored as raw strings. The radius limits are parsed as
		// DrawingMLSTAdjCoordinate and the angle limits as DrawingMLSTAdjAngle. An absent
		// attribute leaves its field at the model's default.
		String value = attributes.getValue("gdRefR");
		
		if (value != null) {
			((DrawingMLCTPolarAdjustHandle)object).gdRefR = value;
		}
		
		value = attributes.getValue("minR");
		
		if (value != null) {
			((DrawingMLCTPolarAdjustHandle)object).minR = DrawingMLSTAdjCoordinate.parse(value);
		}
		
		value = attributes.getValue("maxR");
		
		if (value != null) {
			((DrawingMLCTPolarAdjustHandle)object).maxR = DrawingMLSTAdjCoordinate.parse(value);
		}
		
		value = attributes.getValue("gdRefAng");
		
		if (value != null) {
			((DrawingMLCTPolarAdjustHandle)object).gdRefAng = value;
		}
		
		value = attributes.getValue("minAng");
		
		if (value != null) {
			((DrawingMLCTPolarAdjustHandle)object).minAng = DrawingMLSTAdjAngle.parse(value);
		}
		
		value = attributes.getValue("maxAng");
		
		if (value != null) {
			((DrawingMLCTPolarAdjustHandle)object).maxAng = DrawingMLSTAdjAngle.parse(value);
		}
	}
}
