/*
 * Turns a gray element into a grayscale color operation, added when it opens; no attribute is
 * read.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;

import org.xml.sax.Attributes;

/**
 * gray: the gray shade of the color.
 */
final class GrayHandler extends BaseShapeHandler {

    public GrayHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        addColorOperation(ColorOperations.grayScaleOperation());
    }
}
