/*
 * Static geometry helpers for chart views: one rotates a point about the bottom-left corner of an
 * area, the other looks up from a fixed table whether an axis's labels are shown.
 */
package com.tf.cvchart.view.ctrl.util;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.view.ctrl.AxisView;
import juvu.awt.geom.Point2D;
import juvu.awt.geom.Point2D;

public final class ChartGeometryUtil {

    public static final boolean [][][] labelVisibility = new boolean[][][] {
        new boolean[][] {
            new boolean[]{ true, false, true },
            new boolean[]{ false, true, false }
        },
        new boolean[][] {
            new boolean[]{ true, false, false },
            new boolean[]{ false, true, true }
        }
    };

    /**
     * Works in a y-up frame (y measured from height) and turns clockwise; e.g. angle 90 maps (1,
     * height) to (0, height + 1).
     */
    public static Point2D rotatePoint(double angle, Point2D point, int height) {
        Point2D.Double tmp = new Point2D.Double();
        double x = point.getX();
        double y = height - point.getY();
        double rad = Math.toRadians(angle);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);

        tmp.setLocation(y * sin + x * cos, height - (y * cos + -x * sin));
        return tmp;
    }

    /**
     * labelPosition must be 1 to 3 to pick a column; the cross axis's tick and label flags pick
     * the table and row.
     */
    public static boolean isVisible(AxisView axis, AxisView crossAxis) {
        return labelVisibility[crossAxis.isTickShown()?1:0][crossAxis.isLabelShown()?1:0][((ChartSeries) axis.model).fillFormat.labelPosition - 1];
    }


}
