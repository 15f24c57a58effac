/*
 * Sets autofit type 2 on the text format in the shared state when an spAutoFit element appears,
 * and does nothing when no text format is present.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.TextFormat;

import org.xml.sax.Attributes;

/**
 * spAutoFit: the shape grows to fit its text.
 */
final class ShapeAutofitHandler extends BaseShapeHandler {

    public ShapeAutofitHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        TextFormat textFormat = getState().textFormat;
        if (textFormat != null) {
            textFormat.setAutoFitType(2);
        }
    }
}
