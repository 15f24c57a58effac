/*
 * Builds the character-bullet model by copying the char attribute verbatim into _char; start
 * creates a new object on each call.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharBullet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

/**
 * <p> Handler for CT_TextCharBullet of DrawingML.
 */
public final class TextCharBulletHandler extends ElementHandler<DrawingMLCTTextCharBullet> {

	/**
	 * 
	 * @param context IM Context.
	 */
	public TextCharBulletHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		
		object = new DrawingMLCTTextCharBullet();
		
		// No parsing: an empty char attribute is stored as given, and only a missing one is
		// skipped.
		if(attributes.getValue("char") != null) {
			object._char = attributes.getValue("char");
		}
	}
}
