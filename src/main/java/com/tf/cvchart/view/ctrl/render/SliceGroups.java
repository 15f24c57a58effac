/*
 * Holds the outer and inner slice arrays built by the split.
 */
package com.tf.cvchart.view.ctrl.render;

final class SliceGroups {
    PieSlice[] outer;
    PieSlice[] inner;
}
