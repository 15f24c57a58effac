/*
 * Builds the model object for an autonumbered bullet element from its attributes alone; the
 * handler creates no child handlers. start makes a fresh object on each call and fills only the
 * attributes that are present, so absent ones keep the model's defaults.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextAutonumberBullet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextBulletStartAtNum;

import org.xml.sax.Attributes;

/**
 * <p> Handler for CT_TextAutonumberBullet of DrawingML.
 */
public final class TextAutonumberBulletHandler extends ElementHandler<DrawingMLCTTextAutonumberBullet> {

	/**
	 * 
	 * @param context IM Context.
	 */
	public TextAutonumberBulletHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		
		object = new DrawingMLCTTextAutonumberBullet();
		
		if(attributes.getValue("type") != null) {
			object.type = attributes.getValue("type");
		}

		// startAt goes through the simple-type parser, while type above is kept as the raw string.
		if(attributes.getValue("startAt") != null) {
			object.startAt = DrawingMLSTTextBulletStartAtNum.parse(attributes.getValue("startAt"));
		}
	}
}
