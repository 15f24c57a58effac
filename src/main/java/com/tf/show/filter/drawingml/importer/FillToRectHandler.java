package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.RatioBounds;
import com.tf.drawing.gradientmodel.GradientProperty;

import org.xml.sax.Attributes;

/**
 * fillToRect: the focus rectangle of a path gradient, as fractions of the shape.
 */
final class FillToRectHandler extends BaseShapeHandler {

    public FillToRectHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        RatioBounds bounds = parseRatioBounds(attrs);
        GradientProperty gradient = getState().gradient;
        if (gradient != null) {
            gradient.fillToRect = bounds;
        }
    }
}
