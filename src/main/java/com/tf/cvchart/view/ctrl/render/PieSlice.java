/*
 * Holds one pie slice: the data point index and its value.
 */
package com.tf.cvchart.view.ctrl.render;

final class PieSlice {
    int index;
    double value;

    public PieSlice(int index, double value) {
        this.index = index;
        this.value = value;
    }
}
