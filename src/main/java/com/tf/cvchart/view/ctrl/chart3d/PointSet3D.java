package com.tf.cvchart.view.ctrl.chart3d;

import com.tf.cvchart.view.ctrl.coordinates.PlotPoint3D;

/**
 * 3D 표면점을 정의해주는 모델
 */
public class PointSet3D {

    protected PlotPoint3D[] points;
    public boolean visibleX=true;
    public boolean visibleY=true;
    public boolean visibleZ=true;

    public PointSet3D() {
        // Without an argument, eight points are created.
        points = new PlotPoint3D[8];
        initPoints();
    }

    /**
     * Private, so a subclass constructor still runs this fill before replacing the entries.
     */
    private void initPoints() {
        for (int i = 0; i < points.length; i++) {
            points[i] = new PlotPoint3D();
        }
    }

    /**
     * @param np Number of points to be used.
     * 
     * @see #initPoints()
     */
    public PointSet3D(int np) {
        points = new PlotPoint3D[np];
        initPoints();
    }

    /**
     * @param index
     * @param x
     * @param y
     * @param z
     */
    public final void setPoint(int index, double x, double y, double z) {
        // Updates the stored point in place, so references returned by getPoint see the change.
        points[index].set(x, y, z);
    }

    /**
     * @param index index
     * @param value value
     */
    public final void setPoint(int index, final PlotPoint3D value) {
        // set is overridable, so a FacePoint3D slot given a FacePoint3D value also copies shape
        // and flags.
        points[index].set(value);
    }

    /**
     * @param index index
     * @return PlotPoint3D
     */
    public final PlotPoint3D getPoint(int index) {
        // Returns the stored instance, not a copy.
        return points[index];
    }

    /**
     * @return int
     */
    public final int getPointCount() {
        return points.length;
    }
}
