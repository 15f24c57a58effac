/*
 * Parses the crop rectangle of a srcRect element and applies it to the picture format in the
 * shared state.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.RatioBounds;

import org.xml.sax.Attributes;

/**
 * srcRect: the crop of a picture, as fractions cut from each side.
 */
final class SourceRectHandler extends BaseShapeHandler {

    public SourceRectHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        RatioBounds bounds = parseRatioBounds(attrs);
        BlipFormat blipFormat = getState().blipFormat;
        // An all-zero rectangle is skipped, which keeps any earlier crop bounds; without a picture
        // format, nothing is set.
        if (blipFormat != null && (bounds.left != 0 || bounds.top != 0 || bounds.right != 0 || bounds.bottom != 0)) {
            blipFormat.setCropBounds(bounds);
        }
    }
}
