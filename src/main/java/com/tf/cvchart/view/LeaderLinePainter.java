package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartLineFormat;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.ContainerNode;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.data.ChartDataPoint;
import com.tf.cvchart.view.ctrl.data.SegmentEntry;

import java.util.ArrayList;

import juvu.awt.geom.Line2D;

/**
 * The sub GC class for painting the line pairs of a series.
 */
public final class LeaderLinePainter extends ChartViewPainter {
    /**
     * Instantiate the GC object.
     *
     * @param controller the <code>ViewNode</code> to paint
     */
    public LeaderLinePainter(ViewNode controller) {
        super(controller);
    }

    /**
     * Paint the two lines of each segment entry of the controller.
     */
    @Override
    public final void renderContent (ChartDrawer<?> drawer) {
        ContainerNode controller = (ContainerNode) this.controller;
        ChartSeries2 model = (ChartSeries2) controller.model;
        ChartLineFormat linesLine = model.seriesLabels;
        // A missing seriesLabels format leaves the line record null, and the null is passed to the
        // drawer as it is.
        LineFormatRec lineRec = linesLine == null ? null : linesLine.lineRec;
        final ArrayList<SegmentEntry> setEntries = controller.entries;

        // Each entry must hold at least two point sets. Both are drawn with the same line record
        // and a new ChartDataPoint. An empty child list draws nothing.
        for (int i = 0, s = setEntries.size(); i < s; i ++) {
            Line2D[] points = setEntries.get(i).points;

            drawer.drawFill(points[0], lineRec, new ChartDataPoint());
            drawer.drawFill(points[1], lineRec, new ChartDataPoint());
        }
    }
}
