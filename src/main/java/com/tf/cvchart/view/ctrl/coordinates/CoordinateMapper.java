package com.tf.cvchart.view.ctrl.coordinates;

import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.AxisView;
import com.tf.cvchart.view.ctrl.ChartGroupController;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.chart3d.Projection3D;
import com.tf.cvchart.view.ctrl.util.ChartGeometryUtil;

import juvu.awt.geom.Point2D;
import juvu.awt.geom.Point2D;

/**
 * This class maps plot coordinates (axis style) to the screen view.
 */

public final class CoordinateMapper {

    private AxisGroup controller;

    // 3D projection to screen
    public Projection3D projection;

    /**
     * Adds half a unit when the category axis requires it.
     * <p>
     * @param axisValue a double value to apply offset
     * @return the offset value
     */
    private double halfBarOffset(double axisValue) {
        // Adds 0.5 when the category axis labels are inside or the group has depth, so category 3
        // maps to 3.5. controller.parent.parent must be a ChartGroupController.
        return axisValue+ ((getAxis((byte) 0).isLabelInside() ||
            ((ChartGroupController)controller.parent.parent).hasSecondaryAxis())?0.5:0);
    }

    /**
     * @param axis byte
     * @return AxisView
     */
    private AxisView getAxis(byte axis) {
        return controller.getAxisView(axis);
    }

    /**
     * @param axis byte
     * @param value plot value
     * @return PlotPoint
     */
    public final PlotPoint toPlotPoint(byte axis, double value) {
        return toPointFromAxis(getAxis(axis), value);
    }

    /**
    * Get a plot point from the values on the category, value and series axes.
    * @param dx x-point
    * @param dy y-point
    * @param dz z-point
    * @return PlotPoint
    */
    public final PlotPoint toPoint3D(double dx, double dy, double dz, boolean extraOffset, boolean valueAxisOffset) {

        if (controller.hasOffset()) {
            if (extraOffset) {
                dx = halfBarOffset(dx);
            }
            if (valueAxisOffset) {
                AxisView seriesAxis = getAxis((byte) 2);
                if (seriesAxis != null) {
                    double unit = seriesAxis.minorUnit;
                    // Shifts the series value by one minor unit of the series axis.
                    dy += unit;
                }
            }
            PlotPoint3D p = new PlotPoint3D();
            PlotPoint yPoint;
            // With a vertical category axis, the category and value roles swap between x and y.
            if (isVerticalAxis()) {
                p.x = toPlotPoint((byte) 1, dz).x;
                yPoint = toPlotPoint((byte) 0, dx);
            } else {
                p.x = toPlotPoint((byte) 0, dx).x;
                yPoint = toPlotPoint((byte) 1, dz);
            }
            p.y = yPoint.y;

            if (this.getAxis((byte) 2) != null) {
                // In 3D, toPointFromAxis always returns a PlotPoint3D, so the cast holds. The
                // mapped depth is negated into z.
                PlotPoint3D p3D = (PlotPoint3D) toPlotPoint((byte) 2, dy);
                p.z = -p3D.z;
            } else if (dy == 9999.0) {
                p.z = -projection.applyCubeScale(new PlotPoint3D(0, 0, 1)).z;
            } else if (dy == -9999.0) {
                p.z = -projection.applyCubeScale(new PlotPoint3D(0, 0, 0)).z;
            } else {
                p.z = -projection.cube.getDepth() * 1/2;
            }
            return p;
        }

        if (extraOffset) {
            dx = halfBarOffset(dx);
        }
        PlotPoint3D p = new PlotPoint3D();
        // When isEmpty2 holds, the category value is used as raw x without axis mapping.
        PlotPoint pl1 = controller.isEmpty2() ? new PlotPoint(dx, 0) : toPlotPoint((byte) 0, dx);
        PlotPoint pl2 = toPlotPoint((byte) 1, dz);

        if (isVerticalAxis()) {
            p.x = pl2.x;
            p.y = pl1.y;
        } else {
            p.x = pl1.x;
            p.y = pl2.y;
        }

        // 3D
        if (controller.isVisible() == true) {
            // z stays 0 unless the controller is visible.
            p.z = ((PlotPoint3D) toPlotPoint((byte) 2, dy)).z;
        }

        return p;
    }

    /**
     * Convert a plot value on the given axis to a PlotPoint instance.
     *
     * @param axis	axis on which value should be mapped
     * @param value plot value (by the position on the axis)
     * @return		PlotPoint instance
     */
    public final PlotPoint toPointFromAxis(AxisView axis, double value) {
        axis = AxisView.resolveAxis(axis);
        double layoutValue = axis.layout.valueToRatio(value);
        PlotPoint p = null;
        // Tick type must be 0, 1 or 2; any other leaves p null.
        if (controller.hasOffset()) {
            // 3D
            if (axis.getTickType() == 0) {
                p = new PlotPoint3D(layoutValue, 0, 0);
            } else if (axis.getTickType() == 1) {
                p = new PlotPoint3D(0, layoutValue, 0);
            } else if (axis.getTickType() == 2) {
                p = new PlotPoint3D(0, 0, layoutValue);
            }
            p = projection.applyCubeScale((PlotPoint3D) p);
        } else {
            // non-3D
            if (axis.getTickType() == 0) {
                p = new PlotPoint(layoutValue, 0);
            } else if (axis.getTickType() == 1) {
                p = new PlotPoint(0, layoutValue);
            } else if (axis.getTickType() == 2) {
                // Tick type 2 yields a PlotPoint3D even in 2D, so callers can cast it to read z.
                p = new PlotPoint3D(0, 0, layoutValue);
            }
        }
        return p;
    }

    /**
     * Map plot point to the output.
     * @param p PlotPoint
     * @return geometrical point for plotting instance.
    */
    public final Point2D toOutputShape(PlotPoint p) {
        if (controller.hasOffset()) {
            // In 3D the point must be a PlotPoint3D.
            return projection.projectToScreen((PlotPoint3D) p);
        }
        ViewNode view = controller.getRangeView();
        Point2D.Double shapePt = new Point2D.Double();
        Point2D result = shapePt;
        double xx, yy;
        int pWidth = view.width;
        int pHeight = view.height;
        // A null point returns the new p unchanged.
        if (p != null) {
            if (controller.isEmpty2()) {
                // rotate the point by its category angle, then offset it
                ViewNode pieView = controller.getAxisList().getItemAt((byte) 1);
                double val = p.y;

                double radius = pHeight / 2.0;
                // Each category gets an equal slice; 4 categories give 90 degrees each, and
                // category 1 starts at 0 degrees.
                double deltaAngle = 360.0 / controller.getTotalLength(false);
                double literalAngle = (p.x - 1) * deltaAngle;

                xx = 0;
                // A value of 1 gives yy 0 and a value of 0 gives the full radius, before rotation
                // about pHeight / 2.
                yy = radius * (1 - val);
                shapePt.setLocation(xx, yy);
                // rotatePoint's return value is used from here on, so result is rebound rather
                // than assuming shapePt changed.
                result = ChartGeometryUtil.rotatePoint(literalAngle, result, pHeight / 2);
                xx = pieView.x;
                xx += result.getX();

                yy = pieView.y;
                yy += result.getY();
                result.setLocation(xx, yy);
            } else {
                if (controller.isVisible()) {
                    // 3D
                    ViewNode xAxis = controller.getAxisView((byte) 0);
                    double zAxisLogAxisHeight = controller.getAxisView((byte) 2).height;
                    double startingDepth = zAxisLogAxisHeight;
                    if (p instanceof PlotPoint3D) {
                        // Depth is measured from the far end; z 0.25 with axis height 200 gives
                        // 150.
                        double depthVal = 1 - ((PlotPoint3D) p).z;
                        startingDepth = zAxisLogAxisHeight * depthVal;
                    }
                    shapePt.setLocation(xAxis.width * p.x, startingDepth);
                } else {
                    // non-3D
                    shapePt.setLocation((double) pWidth * p.x, pHeight * (1.0 - p.y));
                }
            }
        }
        return result;
    }

    public CoordinateMapper(AxisGroup cv) {
        controller = cv;

        // projection is created only when the group has an offset and stays null otherwise; only
        // the offset paths use it.
        if (controller.hasOffset()) {
            projection = new Projection3D(controller);
        }
    }

    /**
     * @return true if the category axis has tick type 1
     */
    private boolean isVerticalAxis() {
        return getAxis((byte) 0).getTickType() == 1;
    }
}
