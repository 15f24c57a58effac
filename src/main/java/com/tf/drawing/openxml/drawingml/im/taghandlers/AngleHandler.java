/*
 * Parses the optional val attribute into a new DrawingMLCTAngle when the element starts; the
 * handler has no children.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAngle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

import org.xml.sax.Attributes;

public final class AngleHandler extends ElementHandler<DrawingMLCTAngle> {

	/** The constructor. */
	public AngleHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public final void start(String qName, Attributes attrs) {
		super.start(qName, attrs);
		object = new DrawingMLCTAngle();
		
		// A missing val leaves the angle object's val field untouched, so consumers see its
		// initial value.
		if(attrs.getValue("val") != null) {
			object.val = DrawingMLSTAngle.parse(attrs.getValue("val"));
		}
	}
}
