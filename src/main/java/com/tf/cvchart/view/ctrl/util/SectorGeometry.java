/*
 * Holds one pie sector's arc, fill shape, extra face shapes, six anchor points and 3D depth, as
 * filled in by Pie3DSector.
 */
package com.tf.cvchart.view.ctrl.util;

import juvu.awt.geom.Arc2D;
import juvu.awt.geom.Point2D;
import juvu.awt.geom.Point2D;
import juvu.awt.Shape;

/**
 * This class is used for 3D Pie Chart.
 */
public final class SectorGeometry {
    /**
     * Slots 0 and 1 hold the start and end side faces, and 2 and 3 the wall pieces; unbuilt slots
     * stay null.
     */
    public Shape[] segmentShapes;
    public Point2D[] anchorPoints;
    public Arc2D arc;
    public double offset;
    public Shape fillShape;

    public SectorGeometry(Arc2D sector) {
        this(sector, 0);
    }

    public SectorGeometry(Arc2D sector, double offset) {
        this.arc = sector;
        this.segmentShapes = new Shape[4];
        this.anchorPoints = new Point2D[6];
        this.offset = offset;
    }

    public final void setAnchor(byte pos, float x, float y) {
        anchorPoints[pos] = new Point2D.Float(x, y);
    }
}
