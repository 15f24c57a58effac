/*
 * Adds an operation that shifts the green component by val, parsed as a DrawingML percentage and
 * passed on as a fraction.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * greenOff: shifts the green component.
 */
final class GreenOffHandler extends BaseShapeHandler {

    public GreenOffHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        // When val is absent, no operation is added.
        if (attrs.getValue("val") != null) {
            addColorOperation(ColorOperations.greenOff(DrawingMLSTPercentage.parse(attrs.getValue("val")).toFraction()));
        }
    }
}
