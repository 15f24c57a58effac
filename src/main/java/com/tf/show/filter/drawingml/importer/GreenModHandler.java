/*
 * Adds an operation that scales the green component, parsing val as a DrawingML percentage and
 * passing it on as a fraction.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * greenMod: scales the green component.
 */
final class GreenModHandler extends BaseShapeHandler {

    public GreenModHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        // An element without val adds nothing.
        if (attrs.getValue("val") != null) {
            addColorOperation(ColorOperations.greenMod(DrawingMLSTPercentage.parse(attrs.getValue("val")).toFraction()));
        }
    }
}
