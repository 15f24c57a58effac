package com.tf.cvchart.view.ctrl.layout;

/**
 * Lays out a chart view: measures and places its labels, legend, plot area and axes.
 */
public interface LayoutHandler {

    void doLayout();
}
