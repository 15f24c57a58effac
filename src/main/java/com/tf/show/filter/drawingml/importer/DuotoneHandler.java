/*
 * Collects two colors between the start and end of duotone and stores them as the picture's
 * duotone pair.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.MSOColor;

import org.xml.sax.Attributes;

/**
 * duotone: the picture drawn between two colors (the first read into fillColor, the second into lineColor).
 */
final class DuotoneHandler extends BaseShapeHandler {

    public DuotoneHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        // Both slots are cleared first, so a color left over from an earlier element is not taken
        // as one of the pair.
        getState().fillColor = null;
        getState().lineColor = null;
    }

    @Override
    public final void endElement(String name) {
        BlipFormat blipFormat = getState().blipFormat;
        // With fewer than two colors, or with no blip format, nothing is set.
        if (blipFormat != null && getState().fillColor != null && getState().lineColor != null) {
            blipFormat.setDuotoneColors(new MSOColor[] { getState().fillColor, getState().lineColor });
        }
        getState().fillColor = null;
        getState().lineColor = null;
    }
}
