/*
 * Turns on bi-level drawing for the blip format in the shared state and stores thresh as a
 * fraction threshold when present; with no blip format the element changes nothing.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * biLevel: the picture drawn in black and white around a threshold.
 */
final class BiLevelHandler extends BaseShapeHandler {

    public BiLevelHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        BlipFormat blipFormat = getState().blipFormat;
        if (blipFormat != null) {
            blipFormat.setBiLevel(true);
            // Without thresh the blip format's existing threshold is left untouched.
            if (attrs.getValue("thresh") != null) {
                blipFormat.setThreshold(DrawingMLSTPercentage.parse(attrs.getValue("thresh")).toFraction());
            }
        }
    }
}
