/*
 * Sets auto-fit type 0 on the current text format when noAutofit opens.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.TextFormat;

import org.xml.sax.Attributes;

/**
 * noAutofit: the text is neither shrunk nor the shape resized.
 */
final class NoAutofitHandler extends BaseShapeHandler {

    public NoAutofitHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        TextFormat textFormat = getState().textFormat;
        // The element has no effect when the state holds no text format.
        if (textFormat != null) {
            textFormat.setAutoFitType(0);
        }
    }
}
