/*
 * Builds an RGB colour from the r, g and b attributes and applies it to the table style being
 * read. It becomes the text fill under tcTxStyle or the background under tblBg; any other
 * placement is logged.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;

import juvu.awt.Color;

import org.xml.sax.Attributes;

final class RgbColorHandler extends ElementHandler {

	public RgbColorHandler(String name, ElementHandler parent,
			TableStyleReader reader) {
		super(name, parent, reader);
	}

	@Override
	public final void onStart(Attributes attrs) {
		String red = attrs.getValue("r");
		String green = attrs.getValue("g");
		String blue = attrs.getValue("b");

		// Each component is parsed as a decimal integer, so r="255" g="0" b="0" gives red. A
		// missing or non-numeric attribute throws NumberFormatException.
		int intValR = Integer.valueOf(red).intValue();
		int intValG = Integer.valueOf(green).intValue();
		int intValB = Integer.valueOf(blue).intValue();

		Color color = new Color(intValR, intValG, intValB);

		MSOColor colorref = new MSOColor(color);
		// The target is chosen from the element two levels up, not from the direct parent.
		String parentName = parent.parent.name;

		if (parentName.equals("tcTxStyle")) {
			SimpleAttributeSet attrSetFont = reader.getFontAttributes();
			FillFormat fillformat = new FillFormat();
			fillformat.setColor(colorref);
			TextAttributes.setTextFillFormat(attrSetFont, fillformat);
		} else if (parentName.equals("tblBg")) {
			reader.temporaryStyle.setBackgroundFillColor(colorref);
		} else {
			logElement();
		}
	}

}
