/*
 * Turns an invGamma element into an inverse gamma color operation, added as the element opens; it
 * has no attributes to read.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;

import org.xml.sax.Attributes;

/**
 * invGamma: the color in linear space.
 */
final class InverseGammaHandler extends BaseShapeHandler {

    public InverseGammaHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        addColorOperation(ColorOperations.invGammaOperation());
    }
}
