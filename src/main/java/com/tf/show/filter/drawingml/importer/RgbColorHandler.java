/*
 * Reads the r, g and b percentages of a scRGB color into a color record, converts it through a
 * color operation and normalization into a concrete color, and stores that color in the shared
 * state as fillColor, or as lineColor for a duotone's second color.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.ColorConverter;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.util.DrawingMLConversions;

import org.xml.sax.Attributes;

final class RgbColorHandler extends BaseShapeHandler {

    public RgbColorHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String tag, Attributes attributes) {
        // A missing channel leaves its field unset in the record.
        DrawingMLCTScRgbColor rgb = new DrawingMLCTScRgbColor();
        if (attributes.getValue("r") != null) {
            DrawingMLSTPercentage r = DrawingMLSTPercentage.parse(attributes.getValue("r"));
            rgb.r = r;
        }
        if (attributes.getValue("g") != null) {
            DrawingMLSTPercentage g = DrawingMLSTPercentage.parse(attributes.getValue("g"));
            rgb.g = g;
        }
        if (attributes.getValue("b") != null) {
            DrawingMLSTPercentage b = DrawingMLSTPercentage.parse(attributes.getValue("b"));
            rgb.b = b;
        }

        // The record becomes a color operation, normalizeColor adjusts it, and toColor yields the
        // final value.
        DrawingMLMSOColor out = new DrawingMLMSOColor(ColorConverter.normalizeColor(DrawingMLConversions.toRgbColorOperation(rgb)).toColor());

        ShapeProperties state = getState();
        String name = getElementName();
        // Unlike the val-based handlers, a color is stored even when the element has no
        // attributes.
        if (state.fillColor != null && name.equals("duotone"))
            state.lineColor = out;
        else
            state.fillColor = out;
    }
}
