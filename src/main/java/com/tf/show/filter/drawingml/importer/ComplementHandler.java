/*
 * Turns a comp element into a complement color operation, added when the element opens; the
 * element has no attributes to read.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;

import org.xml.sax.Attributes;

/**
 * comp: the complement of the color.
 */
final class ComplementHandler extends BaseShapeHandler {

    public ComplementHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        addColorOperation(ColorOperations.complementOperation());
    }
}
