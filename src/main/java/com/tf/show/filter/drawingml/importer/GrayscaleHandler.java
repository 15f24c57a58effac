/*
 * Marks the current picture format as grayscale when grayscl opens.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.BlipFormat;

import org.xml.sax.Attributes;

/**
 * grayscl: the picture drawn in gray.
 */
final class GrayscaleHandler extends BaseShapeHandler {

    public GrayscaleHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        BlipFormat blipFormat = getState().blipFormat;
        // Without a blip format in the state, the element has no effect.
        if (blipFormat != null) {
            blipFormat.setGrayscale(true);
        }
    }
}
