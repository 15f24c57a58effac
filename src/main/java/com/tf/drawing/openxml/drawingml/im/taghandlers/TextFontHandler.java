/*
 * Builds a DrawingMLCTTextFont from a font element's attributes, matching each attribute by local
 * name and ignoring any it does not know.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPanose;

import org.xml.sax.Attributes;

public final class TextFontHandler extends ElementHandler<DrawingMLCTTextFont> {

	public TextFontHandler(DrawingMLImportContext cx) {
		super(cx);
	}

	@Override
	public final void start(String name, Attributes attributes) {
		super.start(name, attributes);
		object = new DrawingMLCTTextFont();
		int len = attributes.getLength();
		for (int i = 0; i < len; i++) {
			String local = attributes.getLocalName(i);
			String value = attributes.getValue(i);
			DrawingMLCTTextFont elem = object;
			if ("typeface".equals(local)) {
				elem.typeface = value;
			} else if ("panose".equals(local)) {
				elem.panose = DrawingMLSTPanose.parse(value);
			} else if ("pitchFamily".equals(local)) {
				// Byte.parseByte reads a signed decimal in -128..127, so a value such as 200 or an
				// empty string throws NumberFormatException, and attributes read earlier in the
				// loop are already set on object.
				elem.pitchFamily = Byte.parseByte(value);
			} else if ("charset".equals(local)) {
				elem.charset = Byte.parseByte(value);
			}
		}
	}

}
