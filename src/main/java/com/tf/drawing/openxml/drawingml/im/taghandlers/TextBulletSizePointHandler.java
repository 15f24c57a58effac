/*
 * Builds the bullet size-in-points model from val, parsed with the text font size type, so the
 * value follows that type's parsing rules; start replaces any earlier object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePoint;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontSize;

import org.xml.sax.Attributes;

/**
 * <p> Handler for CT_TextBulletSizePoint of DrawingML.
 */
public final class TextBulletSizePointHandler extends ElementHandler<DrawingMLCTTextBulletSizePoint> {

	/**
	 * 
	 * @param context IM Context.
	 */
	public TextBulletSizePointHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		
		object = new DrawingMLCTTextBulletSizePoint();
		
		// An absent val leaves the field at the model's default; no child elements are handled.
		if(attributes.getValue("val") != null) {
			object.val = DrawingMLSTTextFontSize.parse(attributes.getValue("val"));
		}
	}
}
