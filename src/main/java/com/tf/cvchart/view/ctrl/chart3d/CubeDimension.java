package com.tf.cvchart.view.ctrl.chart3d;

import juvu.awt.Rectangle;

import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint3D;

public final class CubeDimension {
    public AxisGroup chart;

    /**
     * The stored value is a half extent, so the full width is twice it; a dimension.x of 50 gives
     * a width of 100.
     */
    public final double getWidth() {
        return dimension.x* 2;
    }

    public final double getHeight() {
        return dimension.y* 2;
    }

    public final double getDepth() {
        return dimension.z * 2;
    }

    public Rectangle bounds = new Rectangle();

    /**
     * Half extents of the cube; the getters return the full size.
     */
    public PlotPoint3D dimension = new PlotPoint3D();

    /**
     * Returns a copy of the dimension in which each coordinate whose flag is false is negated.
     */
    public PlotPoint3D negatedCopy(final boolean negateX, final boolean negateY, final boolean negateZ) {
        PlotPoint3D newPoint = new PlotPoint3D(dimension);
        // A true flag keeps the sign, so (true, false, true) on half extents (5, 4, 3) gives (5,
        // -4, 3); the stored dimension is never changed.
        if (!negateX) newPoint.x = -newPoint.x;
        if (!negateY) newPoint.y = -newPoint.y;
        if (!negateZ) newPoint.z = -newPoint.z;
        return newPoint;
    }

    private CubeDimension() {
    }

    public CubeDimension(AxisGroup c) {
        this();
        this.chart = c;
    }

    @Override
    public final String toString() {
        return "CubeDimension X : " + dimension.x + ", Y : " + dimension.y + ", Z : " + dimension.z;
    }

}
