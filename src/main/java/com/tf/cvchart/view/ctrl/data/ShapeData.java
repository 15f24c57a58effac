package com.tf.cvchart.view.ctrl.data;

import juvu.awt.geom.Line2D;
import juvu.awt.geom.Point2D;

/**
 * One line that a shape controller draws (a drop line, a high-low line, a series line): its
 * geometry and the series it belongs to. pointIndex stays -1 unless the owner sets it.
 */
public class ShapeData {
    public int seriesIndex;
    public int pointIndex = -1;
    public Line2D geometry;

    public ShapeData(int seriesIndex, double x1, double y1, double x2, double y2) {
        this.seriesIndex = seriesIndex;
        this.geometry = new Line2D.Double(x1, y1, x2, y2);
    }

    public ShapeData(int seriesIndex, Point2D src, Point2D dest) {
        this(seriesIndex, src.getX(), src.getY(), dest.getX(), dest.getY());
    }
}
