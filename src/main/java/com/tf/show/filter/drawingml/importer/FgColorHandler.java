/*
 * Sets a pattern fill's foreground color when fgClr closes, merging the color that was read with
 * any pending group color operation.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.FillFormat;

import org.xml.sax.Attributes;

/**
 * fgClr: the foreground color of a pattern fill.
 */
final class FgColorHandler extends BaseShapeHandler {

    public FgColorHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void endElement(String name) {
        FillFormat fillFormat = getState().fillFormat;
        if (fillFormat != null && getState().fillColor != null) {
            fillFormat.setColor(ShapeProperties.mergeColor(getState().fillColor, getState().groupColorOperation));
        }
        // Both values are cleared whether or not they were applied, so neither one reaches the
        // next consumer.
        getState().groupColorOperation = null;
        getState().fillColor = null;
    }
}
