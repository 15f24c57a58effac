/*
 * When bgClr ends, merges the fill color read inside it with any pending group color operation and
 * stores the result as the fill format's back color.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.FillFormat;

import org.xml.sax.Attributes;

/**
 * bgClr: the background color of a pattern fill.
 */
final class BgColorHandler extends BaseShapeHandler {

    public BgColorHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void endElement(String name) {
        FillFormat fillFormat = getState().fillFormat;
        if (fillFormat != null && getState().fillColor != null) {
            fillFormat.setBackColor(ShapeProperties.mergeColor(getState().fillColor, getState().groupColorOperation));
        }
        // Both fields are cleared even when nothing was stored, so this color and its modifiers
        // cannot carry over to the next color element.
        getState().groupColorOperation = null;
        getState().fillColor = null;
    }
}
