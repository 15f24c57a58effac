/*
 * Copies the angle and scaled flag of a linear gradient element onto the GradientProperty already
 * held in the shared state.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

/**
 * It handles '<a:lin>' tag.
 */
final class LinearGradientHandler extends BaseShapeHandler {

    public LinearGradientHandler(ThemeContentHandler contentHandler) {
        super(contentHandler, new String[0]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void startElement(String name, Attributes attributes) {
        // The state must already hold a GradientProperty; if it is null, the first ang or scaled
        // attribute throws NullPointerException.
        GradientProperty gradientProperty = getState().gradient;

        int length = attributes.getLength();
        for (int i = 0; i < length; i++) {
            String attVal = attributes.getValue(i);
            String attName = attributes.getLocalName(i);

            if (attVal != null) {
                if ("ang".equals(attName)) {
                    // ang is given in 60000ths of a degree, so 5400000 becomes 90.
                    gradientProperty.angle = DrawingMLSTPositiveFixedAngle.parse(attVal).value.toDegrees();
                }

                if ("scaled".equals(attName)) {
                    gradientProperty.scaled = parseBoolean(attVal);
                }
            }
        }
    }
}
