package com.tf.cvchart.view.ctrl.data;

import juvu.awt.geom.Line2D;

/**
 * The two lines of one leader line: from the label to the bend and from the bend to the point.
 */
public class SegmentEntry {
    public Line2D[] points;

    public SegmentEntry(Line2D first, Line2D second) {
        this.points = new Line2D[] {first, second};
    }
}
