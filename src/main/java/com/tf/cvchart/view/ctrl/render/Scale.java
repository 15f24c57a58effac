package com.tf.cvchart.view.ctrl.render;

/**
 * The size of one data shape in axis units: factor is its width along the category axis, offset
 * its depth (or a bubble chart's shift).
 */
public final class Scale {
    public double factor;
    public double offset;
}
