/*
 * Builds the two-dimensional adjust handle model. start reads the guide references and limits for
 * each axis, and getNewHandler hands the first pos child to a point handler. notifyElementEnd then
 * stores that point in the model, so start must come before it.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTXYAdjustHandle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

/** 
 * Handles the xyAdj element
 *  (Shape Adjust Handle for Two Dimensions)
 * 
 */

public final class XYAdjustHandleHandler extends ElementHandler<DrawingMLCTXYAdjustHandle> {

	/**
	 * Limits the handle to one pos point; a later pos gets null.
	 */
	private boolean posHandled = false;

	public XYAdjustHandleHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public ElementHandler getNewHandler(String name) {
		ElementHandler handler = null;
		if (name.equals("pos")) {
			if (!posHandled) {
				handler = new AdjPointHandler(getContext());
				posHandled = true;
			}
		} 
		if (handler != null) {
			handler.setParent(this);
		}
		return handler;

	}

	@Override
	public void notifyElementEnd(String name, ElementHandler handler) {
		if (name.equals("pos")) {
			object.pos = (DrawingMLCTAdjPoint2D) handler.getObject();
		} 
	}

	@Override
	public void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLCTXYAdjustHandle();
		// The guide references are stored as raw strings, while the min and max limits are parsed
		// as adjust coordinates. Any attribute that is absent leaves its field unset.
		String v = attributes.getValue("gdRefX");
		if (v != null) {
			object.gdRefX = v;
		}
		v = attributes.getValue("minX");
		if (v != null) {
			object.minX = DrawingMLSTAdjCoordinate.parse(v);
		}
		v = attributes.getValue("maxX");
		if (v != null) {
			object.maxX = DrawingMLSTAdjCoordinate.parse(v);
		}

		v = attributes.getValue("gdRefY");
		if (v != null) {
			object.gdRefY = v;
		}
		v = attributes.getValue("minY");
		if (v != null) {
			object.minY = DrawingMLSTAdjCoordinate.parse(v);
		}
		v = attributes.getValue("maxY");
		if (v != null) {
			object.maxY = DrawingMLSTAdjCoordinate.parse(v);
		}

	}
}
