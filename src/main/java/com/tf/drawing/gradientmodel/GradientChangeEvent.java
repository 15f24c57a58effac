package com.tf.drawing.gradientmodel;

import java.util.EventObject;

/**
 * Tells that a gradient property (colours, angle, tile rectangle) changed.
 */
public class GradientChangeEvent extends EventObject {

    public GradientChangeEvent(GradientProperty source) {
        super(source);
    }
}
