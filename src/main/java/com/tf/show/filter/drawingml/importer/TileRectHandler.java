package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.RatioBounds;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * tileRect: the tile rectangle of a gradient, as fractions of the shape.
 */
final class TileRectHandler extends BaseShapeHandler {

    public TileRectHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        double l = attrs.getValue("l") != null ? DrawingMLSTPercentage.parse(attrs.getValue("l")).toFraction() : 0;
        double t = attrs.getValue("t") != null ? DrawingMLSTPercentage.parse(attrs.getValue("t")).toFraction() : 0;
        double r = attrs.getValue("r") != null ? DrawingMLSTPercentage.parse(attrs.getValue("r")).toFraction() : 0;
        double b = attrs.getValue("b") != null ? DrawingMLSTPercentage.parse(attrs.getValue("b")).toFraction() : 0;
        GradientProperty gradient = getState().gradient;
        if (gradient != null) {
            gradient.setTileRect(new RatioBounds(l, t, r, b));
        }
    }
}
