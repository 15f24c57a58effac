/*
 * Draws axis tick lines from the controller's precomputed table of tick points, and draws nothing
 * unless the controller can build ticks. When the parent axis view reports isEmptyChart, each
 * point of the first row is rotated around the center in equal steps to trace a closed polygon.
 * Otherwise each point is joined to the matching point of the next row, with a second segment to a
 * third row when the axis group has an offset.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.AxisTickCtrl;
import com.tf.cvchart.view.ctrl.AxisView;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.data.ChartDataPoint;
import com.tf.cvchart.view.ctrl.util.ChartGeometryUtil;

import juvu.awt.geom.Point2D;

/**
 * The sub GC class for painting the tick lines of an axis.
 */
public final class RadarSeriesPainter extends ChartViewPainter {

    /**
     * Instantiate the GC object.
     *
     * @param controller the <code>ViewNode</code> to paint
     */
    public RadarSeriesPainter(ViewNode controller) {
        super(controller);
    }
    
    /**
     * Draw a line segment from the start point to the end point.
     */
    private static void drawSegment(ChartDrawer<?> drawer, LineFormatRec line, Point2D start, Point2D end) {
        // Every segment gets a new ChartDataPoint.
        drawer.drawSegment(start, end, line, new ChartDataPoint());
    }

    /**
     * Paint method.
     */
    @Override
    public final void renderContent(ChartDrawer<?> drawer) {
        AxisTickCtrl controller = (AxisTickCtrl) this.controller;
        if (!controller.canBuildTicks()) {
            return;
        }
        Point2D[][] points = controller.tickPoints;
        AxisView parent = (AxisView) controller.parent;
        if (parent.isEmptyChart()) {
            // The parent's height is the third argument to rotatePoint, and the step count comes
            // from the grandparent axis group's total length.
            int cx = parent.height;
            int ticks = ((AxisGroup) parent.parent.parent).getTotalLength(false);
            LineFormatRec ticksSeg = controller.getAxisRecord();

            // The loop condition only tests the table for null, so a null table draws nothing;
            // otherwise the break at the first row's length ends the loop.
            for (int i = 0; points != null; ++i) {
                if (i >= points[0].length) {
                    break;
                }
                Point2D startPt = points[0][i];
                // each tick point is rotated around the center to draw a closed polygon
                for (int j = 1; j <= ticks; ++j) {
                    // With ticks = 4 the angles are 90, 180, 270 and 360, so the last step is a
                    // full turn. If ticks is 0 the inner loop never runs and the division is never
                    // evaluated.
                    Point2D endPt = ChartGeometryUtil.rotatePoint(360.0 / ticks * j, points[0][i], cx);
                    drawSegment(drawer, ticksSeg, startPt, endPt);
                    startPt = endPt;
                }
            }
            return;
        }

        boolean offsetPoint = ((AxisGroup) ((AxisView) controller.parent).parent.parent).hasOffset();
        LineFormatRec ticksLine = controller.getAxisRecord();

        if (offsetPoint) {
            for (int i = 0; points != null; ++i) {
                if (i >= points[0].length) {
                    return;
                }
                // In the offset layout rows 0, 1 and 2 must be at least as long as row 0, giving
                // two chained segments per tick.
                drawSegment(drawer, ticksLine, points[0][i], points[1][i]);
                drawSegment(drawer, ticksLine, points[1][i], points[2][i]);
            }
            return;
        }
        for (int i = 0; points != null; ++i) {
            if (i >= points[0].length) {
                return;
            }
            // Without an offset only rows 0 and 1 are used, giving one segment per tick.
            drawSegment(drawer, ticksLine, points[0][i], points[1][i]);
        }
    }
}
