/*
 * Parses a 2D transform element into a model and can turn it into a picture shape context. start
 * reads rot, flipH and flipV. The first off and first ext children are built by point and size
 * handlers and stored when they end. buildPictureContext then reads the model, so it is only
 * meaningful after the element and its children have been parsed.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransform2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

import juvu.awt.Rectangle;

import org.xml.sax.Attributes;

/** 
 * Handles the xfrm element.
 * 
 */
public final class Transform2DHandler extends
		ElementHandler<DrawingMLCTTransform2D> {
	/**
	 * These flags cap each child at one handler; repeats get null.
	 */
	private boolean offHandled = false;
	private boolean extHandled = false;

	public Transform2DHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * Rotation is converted to degrees, and flips are copied only when their attribute was
	 * present. Offset and extent become float bounds. For example, ext cx=914400 and cy=457200
	 * give width 914400, height 457200 and a coordinate space rectangle of (0, 0, 914400, 457200).
	 */
	public PictureShapeContext buildPictureContext() {
		PictureShapeContext pictureContext = new PictureShapeContext();
		if (object.rot != null)
			pictureContext.setRotation(object.rot.toDegrees());
		if (object.flipH != null)
			pictureContext.flipH = object.flipH;
		if (object.flipV != null)
			pictureContext.flipV = object.flipV;

		FloatRectangularBounds rect = new FloatRectangularBounds();

		// Without off, x and y stay at whatever FloatRectangularBounds starts with.
		if (object.off != null) {
			rect.setX(object.off.x.value.floatValue());
			rect.setY(object.off.y.value.floatValue());
		}
		// The coordinate space uses intValue, which truncates, while the bounds use floatValue.
		// Without ext, no coordinate space is set at all.
		if (object.ext != null) {
			rect.setWidth(object.ext.cx.value.floatValue());
			rect.setHeight(object.ext.cy.value.floatValue());
			// coordinate space spanning the shape's extent
			pictureContext.coordinateSpace = new CoordinateSpace(new Rectangle(0, 0, 
				object.ext.cx.value.intValue(), object.ext.cy.value.intValue()));
		}

		// The bounds are assigned even when neither off nor ext was parsed.
		pictureContext.shapeStyle = rect;
		
		return pictureContext;
	}

	@Override
	public ElementHandler getNewHandler(String name) {
		ElementHandler handler = null;
		boolean createChild = false;

		if (name.equals("off")) {
			if (!offHandled) {
				handler = new Point2DHandler(getContext());
				offHandled = true;
				createChild = true;
			}
		} else if (name.equals("ext")) {
			if (!extHandled) {
				handler = new PositiveSize2DHandler(getContext());
				extHandled = true;
				createChild = true;
			}
		}
		// createChild is true only when a handler was just made, so setParent is never called on
		// null.
		if (createChild) {
			handler.setParent(this);
		}
		return handler;

	}

	@Override
	public void notifyElementEnd(String name, ElementHandler handler) {
		if (name.equals("off")) {
			object.off = (DrawingMLCTPoint2D) handler.getObject();
		} else if (name.equals("ext")) {
			object.ext = (DrawingMLCTPositiveSize2D) handler.getObject();
		}
	}

	@Override
	public void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		Object property;

		object = new DrawingMLCTTransform2D();
		property = attributes.getValue("rot");
		if (property != null) {
			// The cast is sound because Attributes.getValue returns a String; property is only
			// declared as Object.
			object.rot = DrawingMLSTAngle.parse((String) property);
		}
		property = attributes.getValue("flipH");
		if (property != null) {
			object.flipH = ElementHandler.stringToBoolean((String) property);
		}
		property = attributes.getValue("flipV");
		if (property != null) {
			object.flipV = ElementHandler.stringToBoolean((String) property);
		}
	}
	
}
