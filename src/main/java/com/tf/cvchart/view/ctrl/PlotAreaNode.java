package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.view.ClippedGroupPainter;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.view.ctrl.render.AreaRenderer;
import com.tf.cvchart.view.ctrl.render.BubbleRenderer;
import com.tf.cvchart.view.ctrl.render.StackedSlabRenderer;
import com.tf.cvchart.view.ctrl.render.ChartRenderer;
import com.tf.cvchart.view.ctrl.render.ConnectorRenderer;
import com.tf.cvchart.view.ctrl.render.SecondPlotPieRenderer;
import com.tf.cvchart.view.ctrl.render.DoughnutRenderer;
import com.tf.cvchart.view.ctrl.render.PieRenderer;
import com.tf.cvchart.view.ctrl.render.RectRenderer;
import com.tf.cvchart.view.ctrl.render.RendererFactory;
import juvu.awt.Rectangle;

final public class PlotAreaNode extends CompositeController {
    public Rectangle bounds = new Rectangle();
    public ChartRenderer renderer;

    public PlotAreaNode(ChartDoc model, ViewNode parent) {
        super(model, parent);
        // Replaces the painter that the ViewNode constructor installed.
        this.view = new ClippedGroupPainter(this);
    }

    /**
     * Picks the renderer of the series' chart type code (bar 0/1, line 2/3, pie 4, doughnut 8 (a
     * pie record with a hole size, its explosion: the rings of DoughnutRenderer), area 6/7, bubble 11,
     * bar of pie 15); the layout pass renders it once the axes are placed. Other types get none.
     * A flat stacked bar (1) is the RectRenderer (each bar from the series below); other bars
     * and lines go through RendererFactory, which gives a 3D chart (one with a 3D record) the
     * shape of its bar shape options (box, pyramid, cylinder, cone) or a ribbon line; a 3D area
     * is a slab (ConnectorRenderer), a stacked one (7) a slab on the series below (StackedSlabRenderer).
     */
    @Override
    public final void build() {
        ChartSeries2 series = (ChartSeries2) model;
        switch (series.chartTypeCode) {
            case 0: case 1: renderer = series.chartTypeCode == 1 && !series.isVisible() ? new RectRenderer(this) : RendererFactory.create(this, series.dataLabels != null ? series.dataLabels.flags : null, series.isVisible()); break;
            case 2: case 3: renderer = RendererFactory.createSimple(this, series.isVisible()); break;
            case 4: renderer = new PieRenderer(this); break;
            case 8: renderer = new DoughnutRenderer(this); break;
            case 6: case 7: renderer = !series.isVisible() ? new AreaRenderer(this) : series.chartTypeCode == 7 ? new StackedSlabRenderer(this) : new ConnectorRenderer(this); break;
            case 11: renderer = new BubbleRenderer(this); break;
            case 15: renderer = new SecondPlotPieRenderer(this); break;
            default: renderer = null;
        }
    }

    /**
     * Rebuilds the series shapes: scale, then coordinates, then the shapes as children.
     */
    public final void render() {
        clearChildren();
        renderer.updateScale();
        renderer.updateCoordinates();
        renderer.renderChart();
        renderer.onRenderStart();
    }

    /**
     * With xaxis set, pointIndex is ignored and the series' row cell is used. renderer must be
     * set, and a missing cell yields null.
     */
    public final PlotPoint getCoordinate(int seriesIndex, int pointIndex, boolean xaxis) {
        PlotPoint out = null;
        if (xaxis) {
            out = renderer.getRowCell(seriesIndex);
        } else {
            out = renderer.getCell(seriesIndex, pointIndex);
        }
        return out == null ? null : out.copy();
    }

    public final PlotPoint getPointCoordinate(int seriesIndex, int pointIndex) {
        PlotPoint out = renderer.getSecondCell(seriesIndex, pointIndex);
        return out == null ? null : out.copy();
    }

    /**
     * Children are scanned from last to first, so the latest match wins. A negative pointIndex
     * matches any point. A PieShapeCtrl counts only for shape types 4 and 5, and every child must
     * be an ElementCtrl.
     */
    public final ElementCtrl findSeriesItem(int seriesIndex, int pointIndex) {
        int size = size() - 1;
        while (size >= 0) {
            ElementCtrl shape = (ElementCtrl) getChild(size);
            if (shape.seriesIndex == seriesIndex) {
                if (shape instanceof PieCtrl) {
                    // A PieCtrl matches on sliceCount. If that fails, it still gets the general
                    // pointIndex check below.
                    if (pointIndex < 0 || ((PieCtrl) shape).sliceCount == pointIndex)
                        return shape;
                }

                if (pointIndex < 0 || shape.pointIndex == pointIndex) {
                    if (shape instanceof PieShapeCtrl) {
                        byte type = ((PieShapeCtrl) shape).shapeType;
                        if (type == 4 || type == 5)
                            return shape;
                    } else {
                        return shape;
                    }
                }
            }
            --size;
        }
        return null;
    }

    @Override
    public final Rectangle getBounds2() {
        return bounds;
    }
}
