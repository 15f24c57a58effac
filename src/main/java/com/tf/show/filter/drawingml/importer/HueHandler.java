/*
 * Adds an operation that sets the hue, parsing val as a positive fixed angle and passing its
 * rotation ratio.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

/**
 * hue: sets the hue of the color.
 */
final class HueHandler extends BaseShapeHandler {

    public HueHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        // Without val, no operation is added, rather than a default hue.
        if (attrs.getValue("val") != null) {
            addColorOperation(ColorOperations.hueSet(DrawingMLSTPositiveFixedAngle.parse(attrs.getValue("val")).value.toRotationRatio()));
        }
    }
}
