/*
 * Turns an inv element into an inverse color operation when it opens; nothing is read from its
 * attributes.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;

import org.xml.sax.Attributes;

/**
 * inv: the inverse of the color.
 */
final class InverseHandler extends BaseShapeHandler {

    public InverseHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        addColorOperation(ColorOperations.inverseOperation());
    }
}
