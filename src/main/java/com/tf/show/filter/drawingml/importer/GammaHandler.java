/*
 * Turns a gamma element into a gamma color operation, added when it opens; the element carries no
 * value to read.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;

import org.xml.sax.Attributes;

/**
 * gamma: the color in gamma space.
 */
final class GammaHandler extends BaseShapeHandler {

    public GammaHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        addColorOperation(ColorOperations.gammaOperation());
    }
}
