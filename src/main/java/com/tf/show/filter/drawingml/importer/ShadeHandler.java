/*
 * Adds a shade operation to the color being built, using the val attribute parsed as a positive
 * fixed percentage and converted to a fraction; an element without val adds nothing.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

/**
 * shade: darkens the color toward black.
 */
final class ShadeHandler extends BaseShapeHandler {

    public ShadeHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        if (attrs.getValue("val") != null) {
            addColorOperation(ColorOperations.shade(DrawingMLSTPositiveFixedPercentage.parse(attrs.getValue("val")).value.toFraction()));
        }
    }
}
