/*
 * Sets auto-fit type 1 on the current text format when normAutofit opens.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.TextFormat;

import org.xml.sax.Attributes;

/**
 * normAutofit: the text shrinks to fit the shape.
 */
final class NormAutofitHandler extends BaseShapeHandler {

    public NormAutofitHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        TextFormat textFormat = getState().textFormat;
        // Nothing happens when the state holds no text format.
        if (textFormat != null) {
            textFormat.setAutoFitType(1);
        }
    }
}
