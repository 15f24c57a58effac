/*
 * Resolves a named color from the val attribute and stores it in the shared shape state, filling
 * the fill slot first.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.image.picture.NamedColorTable;

import juvu.awt.Color;

import org.xml.sax.Attributes;

final class ColorHandler extends BaseShapeHandler {
    public ColorHandler(ThemeContentHandler themeContentHandler) {
        super(themeContentHandler, new String[0]);
    }

    @Override
    public void startElement(String name, Attributes attrs) {
	// Without a val attribute the element is ignored and the state is unchanged.
	if(attrs.getValue("val") != null) {
	    
	    DrawingMLMSOColor color = new DrawingMLMSOColor(new Color(NamedColorTable.getNamedColorValue(attrs.getValue("val"))));
	    final ShapeProperties context = getState();
	    String parentName = getElementName();
	    // fillColor is cleared elsewhere (the outer shadow handler does so on exit); until then a
	    // later color outside duotone overwrites it.
	    if(context.fillColor == null) {
		context.fillColor = color;
	    } else {
		// The second duotone color goes to the line color slot
		if(parentName.equals("duotone")) {
		    context.lineColor = color;
		} else {
		    context.fillColor = color;
		}
	    }
	}
    }
}
