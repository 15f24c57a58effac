package com.tf.cvchart.view.ctrl.coordinates;

/**
 * A 2D plot point.
 */
public class PlotPoint {

    public double x, y;

    public PlotPoint() {
        this(0,0);
    }

    /**
     * @param x
     * @param y
     */
    public PlotPoint(double x, double y) {
        super();
        this.x = x;
        this.y = y;
    }

    /**
     * @return a copy
     */
    public PlotPoint copy() {
        // Subclasses override this; PlotPoint3D returns a PlotPoint3D that keeps z.
        return new PlotPoint(x,y);
    }

    @Override
    public String toString() {
        return "PlotPoint, x = " + x + ", y = " + y;
    }
}
