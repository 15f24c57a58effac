/*
 * Adds an operation that scales the luminance, parsing val as a DrawingML percentage and passing
 * its fraction form.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * lumMod: scales the luminance of the color.
 */
final class LuminanceModHandler extends BaseShapeHandler {

    public LuminanceModHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        // An element without val adds no operation, so no scaling is recorded.
        if (attrs.getValue("val") != null) {
            addColorOperation(ColorOperations.lumMod(DrawingMLSTPercentage.parse(attrs.getValue("val")).toFraction()));
        }
    }
}
