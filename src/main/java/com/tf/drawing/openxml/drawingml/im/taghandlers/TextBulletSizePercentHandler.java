/*
 * Builds the bullet size-as-percentage model from the val attribute alone; start creates a fresh
 * object on each call, and when val is absent the field keeps the model's default.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePercent;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextBulletSizePercent;

import org.xml.sax.Attributes;

/**
 * <p> Handler for CT_TextBulletSizePercent of DrawingML.
 */
public final class TextBulletSizePercentHandler extends ElementHandler<DrawingMLCTTextBulletSizePercent> {

	/**
	 * 
	 * @param context IM Context.
	 */
	public TextBulletSizePercentHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		
		object = new DrawingMLCTTextBulletSizePercent();
		
		// getValue runs twice, once for the test and once for the parse, and attributes must not
		// be null.
		if(attributes.getValue("val") != null) {
			object.val = DrawingMLSTTextBulletSizePercent.parse(attributes.getValue("val"));
		}
	}
}
