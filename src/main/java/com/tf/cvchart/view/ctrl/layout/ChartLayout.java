package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.AxisLine;
import com.tf.cvchart.view.ctrl.AxisView;
import com.tf.cvchart.view.ctrl.ChartGroupController;
import com.tf.cvchart.view.ctrl.ChartSeriesController;
import com.tf.cvchart.view.ctrl.ChartViewController;
import com.tf.cvchart.view.ctrl.PairedSeriesController;
import com.tf.cvchart.view.ctrl.PieGroupNode;
import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.ViewNode;

import juvu.awt.Rectangle;

/**
 * The axis and plot-area pass of ChartLayoutManager: it gives every axis group the series group's
 * area, scales its axes, keeps a tick-label margin on the sides where the axes are, and then puts
 * each axis line on its edge of the plot area.
 */
public final class ChartLayout extends AxisLabelLayout {
    /** The last pass: axis titles, labels and lines follow their axis views. */
    public final AxisLayoutBounds layoutBounds = new AxisLayoutBounds();

    public ChartLayout(ChartLayoutManager context) {
        super(context);
    }

    /**
     * Sizes the axis groups and their plot areas, and computes every axis scale.
     */
    public final void layoutAll(ChartViewController chart) {
        ChartGroupController seriesGroup = chart.getSeriesGroup();
        PieGroupNode groups = seriesGroup.getGroupList();
        for (int i = 0; i < groups.size(); i++) {
            AxisGroup group = (AxisGroup) groups.getChild(i);
            group.setBounds(0, 0, seriesGroup.width, seriesGroup.height);
            PairedSeriesController axes = group.getAxisList();
            for (int a = 0; a < axes.size(); a++) {
                AxisView axis = (AxisView) axes.getChild(a);
                if (axis.layout == null) {
                    axis.createLayout();
                }
                axis.layout.refresh();
            }
            // Room for tick labels: a label's width on the value axis side, a line on the category
            // axis side. Without axes (pie) the plot area is the whole group.
            Rectangle plot = new Rectangle(0, 0, group.width, group.height);
            if (axes.size() > 0) {
                int label = getDefaultLabelSize();
                int left = group.isReversed() ? label * 4 : label * 3;
                int bottom = group.isReversed() ? label : label * 2;
                plot.setBounds(left, label / 2, Math.max(1, group.width - left - label),
                        Math.max(1, group.height - bottom - label / 2));
            }
            group.getRangeView().setBounds(plot);
            axes.setBounds(plot);
            for (int s = 0; s < group.getSeriesList().size(); s++) {
                ChartSeriesController series = group.getSeries(s);
                PlotAreaNode area = series.getValueController();
                area.setBounds(plot);
                area.bounds.setBounds(0, 0, plot.width, plot.height);
            }
            // The axes' grids and tick labels build once the scales and the plot area are set.
            for (int a = 0; a < axes.size(); a++) {
                for (ViewNode leaf : ((AxisView) axes.getChild(a)).getChildren()) {
                    leaf.build();
                }
            }
        }
    }

    /**
     * Puts each axis line on its edge of the plot area: the category axis (placement 0) along the
     * bottom, or the left side when the group is rotated; the value axis (placement 1) along the
     * left side, or the bottom when rotated. Coordinates are those of the axis list.
     */
    public final void positionAll(ChartViewController chart) {
        PieGroupNode groups = chart.getSeriesGroup().getGroupList();
        for (int i = 0; i < groups.size(); i++) {
            AxisGroup group = (AxisGroup) groups.getChild(i);
            PairedSeriesController axes = group.getAxisList();
            int w = axes.width;
            int h = axes.height;
            for (int a = 0; a < axes.size(); a++) {
                AxisView axis = (AxisView) axes.getChild(a);
                AxisLine line = axis.getLine();
                if (line == null) {
                    continue;
                }
                boolean alongBottom = (axis.getAxisPlacement() == 0) != group.isReversed();
                if (alongBottom) {
                    axis.setBounds(0, h, w, 0);
                    line.setBounds2(0, 0, w, 0);
                } else {
                    axis.setBounds(0, 0, 0, h);
                    line.setBounds2(0, 0, 0, h);
                }
                // the tick labels' anchors, once the axis is placed (TickLabelsView: after build)
                axis.getText().buildPoints();
            }
            // The series shapes need the axis scales and lines, and the data labels need the shapes.
            for (int s = 0; s < group.getSeriesList().size(); s++) {
                PlotAreaNode area = group.getSeries(s).getValueController();
                if (area.renderer != null) {
                    area.render();
                }
            }
        }
    }
}
