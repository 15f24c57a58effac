/*
 * Adds an operation that shifts the hue, parsing val as a general angle rather than the positive
 * fixed angle that hue uses, and passing its rotation ratio.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

import org.xml.sax.Attributes;

/**
 * hueOff: shifts the hue of the color.
 */
final class HueOffHandler extends BaseShapeHandler {

    public HueOffHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        // A missing val adds nothing.
        if (attrs.getValue("val") != null) {
            addColorOperation(ColorOperations.hueOff(DrawingMLSTAngle.parse(attrs.getValue("val")).toRotationRatio()));
        }
    }
}
