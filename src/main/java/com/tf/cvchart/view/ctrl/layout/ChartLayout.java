package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.AxisLine;
import com.tf.cvchart.view.ctrl.AxisView;
import com.tf.cvchart.view.ctrl.ChartGroupController;
import com.tf.cvchart.view.ctrl.ChartSeriesController;
import com.tf.cvchart.view.ctrl.ChartViewController;
import com.tf.cvchart.view.ctrl.DataLabelController;
import com.tf.cvchart.view.ctrl.ElementCtrl;
import com.tf.cvchart.view.ctrl.MarkerCtrl;
import com.tf.cvchart.view.ctrl.PairedSeriesController;
import com.tf.cvchart.view.ctrl.PieGroupNode;
import com.tf.cvchart.view.ctrl.PieShapeCtrl;
import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.SeriesLabelCtrl;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.WrappedTextCtrl;

import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.rec.ChartDataRec;
import com.tf.cvchart.view.ctrl.chart3d.ChartSettings;
import com.tf.cvchart.view.ctrl.chart3d.Matrix3D;
import com.tf.cvchart.view.ctrl.chart3d.Projection3D;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint3D;

import juvu.awt.Rectangle;
import juvu.awt.geom.Point2D;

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
            if (group.hasOffset()) {
                setUpProjection(group, plot);
            }
            for (int s = 0; s < group.getSeriesList().size(); s++) {
                ChartSeriesController series = group.getSeries(s);
                PlotAreaNode area = series.getValueController();
                series.setBounds(plot);
                area.setBounds(0, 0, plot.width, plot.height);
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
     * Sets up a 3-D group's view from its 3-D record (rotation {@code type}, elevation
     * {@code startIndex}, perspective {@code endIndex}, depth {@code step} and height {@code count}
     * in percent, flag 0 perspective, flag 2 automatic height): the cube's half extents, its eight
     * corners (0 to 3 the floor from the front left corner round to the back left, 4 to 7 the
     * corners above them, the front at +z), the view matrix (a turn about the vertical axis, then a
     * tilt about the horizontal one, then the eye's distance), the face code (10 to 17, one for
     * each 45 degrees of rotation) and the screen mapping that fits the projected cube in the plot.
     */
    private static void setUpProjection(AxisGroup group, Rectangle plot) {
        Projection3D projection = group.coordinates.projection;
        ChartSettings params = projection.params;
        ChartDataRec rec = params.data;
        double width = Math.max(1, plot.width);
        double height = ChartMath.isBitSet(rec.flags, (short) 4, 2) ? plot.height : width * rec.count / 100.0;
        double depth = width * rec.step / 100.0 / Math.max(1, group.getTotalLength(false));
        projection.cube.bounds.setBounds(plot);
        projection.cube.dimension = new PlotPoint3D(width / 2, height / 2, depth / 2);
        projection.coordinates = new PlotPoint3D[8];
        for (int i = 0; i < 8; i++) {
            // x grows at corners 1, 2, 5, 6; y at 4 to 7; the front (+z) is 0, 1, 4, 5
            projection.coordinates[i] = projection.cube.negatedCopy(i % 4 == 1 || i % 4 == 2, i >= 4, i % 4 < 2);
        }

        double rotation = ((rec.type % 360) + 360) % 360;
        params.maxValue = Math.toRadians(rotation);
        params.minDepth = Math.toRadians(rec.startIndex);
        params.faceCode = (byte) (10 + (int) (rotation / 45));
        double sinR = Math.sin(params.maxValue), cosR = Math.cos(params.maxValue);
        double sinE = Math.sin(params.minDepth), cosE = Math.cos(params.minDepth);
        double radius = Math.sqrt(width * width + height * height + depth * depth) / 2;
        // the field of view is half the perspective value in degrees; right-angled axes look from far off
        double fov = Math.toRadians(rec.endIndex / 2.0);
        double distance = rec.isVisible() && fov > 0 ? radius + radius / Math.tan(Math.min(fov, 3.0) / 2) : radius * 1000;
        Matrix3D m = new Matrix3D();
        m.a = cosR;
        m.d = 0;
        m.g = -sinR;
        m.b = -sinR * sinE;
        m.e = cosE;
        m.h = -cosR * sinE;
        m.c = sinR * cosE;
        m.f = sinE;
        m.i = cosR * cosE;
        m.j = -distance;
        params.matrix = m;
        params.maxDepth = distance;

        // fit the projected corners in the plot, centred
        projection.viewOrigin = new Point2D.Double(0, 0);
        projection.viewOffset = new Point2D.Double(0, 0);
        projection.scaleX = projection.scaleY = 1;
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (PlotPoint3D corner : projection.coordinates) {
            Point2D.Double p = projection.project(projection.transform(corner));
            minX = Math.min(minX, p.x);
            maxX = Math.max(maxX, p.x);
            minY = Math.min(minY, p.y);
            maxY = Math.max(maxY, p.y);
        }
        double scale = Math.min(plot.width / Math.max(1e-9, maxX - minX), plot.height / Math.max(1e-9, maxY - minY));
        projection.scaleX = projection.scaleY = scale;
        projection.viewOrigin = new Point2D.Double(plot.width / 2.0, plot.height / 2.0);
        projection.viewOffset = new Point2D.Double(scale * (minX + maxX) / 2, scale * (minY + maxY) / 2);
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
                    positionDataLabels(area, group.getSeries(s).getTrendController(), group.isReversed());
                }
            }
        }
    }

    /**
     * Puts each data label (series lineCount, point padding) at its point's shape, as large as its
     * text: centred above a bar's top (right of its end when the group is rotated) or a line's
     * marker, centred on a pie slice. A fixed-bounds label's text box moves with it, right of its
     * legend key.
     */
    private static void positionDataLabels(PlotAreaNode area, DataLabelController labels, boolean rotated) {
        for (int l = 0; l < labels.size(); l++) {
            WrappedTextCtrl label = (WrappedTextCtrl) labels.getChild(l);
            ElementCtrl shape = area.findSeriesItem(label.lineCount, label.padding);
            if (shape == null) {
                continue;
            }
            Rectangle at = shape instanceof MarkerCtrl
                    ? new Rectangle((int) ((MarkerCtrl) shape).markerPath.getX(), (int) ((MarkerCtrl) shape).markerPath.getY(), 0, 0)
                    : shape.getBounds();
            Rectangle text = measureText(label, label.getFormatValue(), label.getAbsoluteLocation());
            // a legend key (a line series' key twice as wide) goes left of the text
            SeriesLabelCtrl key = label.labelFormat;
            int keyWidth = key == null ? 0 : (key.alignment == 1 || key.alignment == 3 ? 2 : 1) * text.height / 2;
            text.width += keyWidth;
            if (shape instanceof PieShapeCtrl || rotated) {
                text.setLocation(rotated ? at.x + at.width : (int) at.getCenterX() - text.width / 2, (int) at.getCenterY() - text.height / 2);
            } else {
                text.setLocation((int) at.getCenterX() - text.width / 2, at.y - text.height);
            }
            label.setBounds(text);
            label.getBounds3().setBounds(text.x + keyWidth, text.y, text.width - keyWidth, text.height);
            if (key != null) {
                key.setBounds(text.x, text.y + text.height / 4, keyWidth, text.height / 2);
            }
        }
    }
}
