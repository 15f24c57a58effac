/*
 * Looks up the system-color name in the val attribute through the system color table and stores
 * the resulting color in the shared shape state for the enclosing fill, shadow or style-reference
 * handler to read.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.image.picture.SystemColorTable;

import juvu.awt.Color;

import org.xml.sax.Attributes;

final class ColorValHandler extends BaseShapeHandler {

    public ColorValHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String tag, Attributes attributes) {
        if (attributes.getValue("val") != null) {
            DrawingMLMSOColor out = new DrawingMLMSOColor(new MSOColor(new Color(SystemColorTable.getSystemColorValue(attributes.getValue("val")))));

            ShapeProperties state = getState();
            String name = getElementName();
            // Inside a duotone the first color goes to fillColor and the second, which finds
            // fillColor already set, goes to lineColor; anywhere else the color overwrites
            // fillColor.
            if (state.fillColor != null && name.equals("duotone"))
                state.lineColor = out;
            else
                state.fillColor = out;
        }
    }
}
