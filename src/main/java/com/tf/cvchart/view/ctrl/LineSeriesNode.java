/*
 * Builds one vertical line shape per category of its parent's data, and takes its line format from
 * the series' y-axis labels. The x position comes from the value controller's coordinate for
 * series 0. The two ends come from the category's range start and end at the point's value, all
 * mapped through the coordinates of the AxisGroup three levels up.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateMapper;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.data.DataSource;

final public class LineSeriesNode extends ShapeCtrl {
    public LineSeriesNode(ChartDoc model, ViewNode parent) {
        super(model, parent);
    }

    public final void build() {
        shapes.clear();
        ChartSeriesController parentCtrl = (ChartSeriesController) parent;
        DataSource dataModel = parentCtrl.dataModel;
        // The node must sit three levels below an AxisGroup.
        CoordinateMapper parentCoords = ((AxisGroup) parent.parent.parent).coordinates;
        int numOfCat = dataModel.getPointCount();
        PlotAreaNode valueCtrl = ((ChartSeriesController) this.parent).getValueController();
        // one vertical line per category, placed at the category's x position
        for (int i = 0; i < numOfCat; ++i) {
            PlotPoint c1 = valueCtrl.getCoordinate(0, i, false);
            // A missing value is treated as 0 for both end points.
            Double y = dataModel.getValue((byte) 1, 0, i);
            PlotPoint p10 = parentCoords.toPoint3D(y == null?0:y, 0, dataModel.getRangeStart(i), true, false);
            PlotPoint p20 = parentCoords.toPoint3D(y == null?0:y, 0, dataModel.getRangeEnd(i), true, false);
            juvu.awt.geom.Point2D bp1 = parentCoords.toOutputShape(p10);
            juvu.awt.geom.Point2D bp2 = parentCoords.toOutputShape(p20);
            juvu.awt.geom.Point2D bc = parentCoords.toOutputShape(c1);
            addShape(-1, bc.getX(), Math.min(bp1.getY(), bp1.getY()), bc.getX(), bp2.getY());
        }
    }

    @Override
    public final LineFormatRec getLineFormat() {
        ChartSeries2 series = (ChartSeries2) model;
        return series.yAxisLabels.lineRec;
    }
}
