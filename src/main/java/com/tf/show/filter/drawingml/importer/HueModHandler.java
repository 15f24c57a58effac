/*
 * Adds an operation that scales the hue, parsing val as a positive percentage and passing the
 * fraction of its inner value.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

/**
 * hueMod: scales the hue of the color.
 */
final class HueModHandler extends BaseShapeHandler {

    public HueModHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        // Elements without val are ignored, so no neutral operation is added.
        if (attrs.getValue("val") != null) {
            addColorOperation(ColorOperations.hueMod(DrawingMLSTPositivePercentage.parse(attrs.getValue("val")).value.toFraction()));
        }
    }
}
