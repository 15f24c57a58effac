package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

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
        double l = attrs.getValue("l") != null ? DrawingMLSTPercentage.parse(attrs.getValue("l")).toFraction() : 0;
        double t = attrs.getValue("t") != null ? DrawingMLSTPercentage.parse(attrs.getValue("t")).toFraction() : 0;
        double r = attrs.getValue("r") != null ? DrawingMLSTPercentage.parse(attrs.getValue("r")).toFraction() : 0;
        double b = attrs.getValue("b") != null ? DrawingMLSTPercentage.parse(attrs.getValue("b")).toFraction() : 0;
        BlipFormat blipFormat = getState().blipFormat;
        if (blipFormat != null && (l != 0 || t != 0 || r != 0 || b != 0)) {
            blipFormat.setCropBounds(new RatioBounds(l, t, r, b));
        }
    }
}
