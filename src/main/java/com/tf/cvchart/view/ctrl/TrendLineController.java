/*
 * Creates one ItemCtrl per series of the parent's data source and picks a format by the direction
 * of its values. When the value at the last point exceeds the value at the first, the x-axis font
 * format is used with mode 0; otherwise, equal values included, the y-axis one is used with mode
 * 1.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.FontFormat;
import com.tf.cvchart.view.ctrl.data.DataSource;

public final class TrendLineController extends CompositeController
{
    public TrendLineController(final ChartDoc chartDoc, final ViewNode viewNode)
    {
        super(chartDoc, viewNode);
    }

    @Override
    public final void build()
    {
        this.clearChildren();
        final ChartSeries2 chartSeries2 = (ChartSeries2) this.model;
        final FontFormat xAxis = chartSeries2.xAxis;
        final FontFormat yAxis = chartSeries2.yAxis;
        final DataSource dataModel = ((ChartSeriesController) this.parent).dataModel;
        final int seriesCount = dataModel.getSeriesCount();
        final int pointCount = dataModel.getPointCount();
        int i = 0;
        while (i < seriesCount) {
            final Double value = dataModel.getValue((byte) 0, 0, i);
            final Double value2 = dataModel.getValue((byte) 0, pointCount - 1, i);
            ItemCtrl bindView = null;
            // If either end value is missing, a null child is still added, so the child count
            // always equals the series count.
            if (value != null && value2 != null) {
                if (value2 > value) {
                    bindView = new ItemCtrl(xAxis, this);
                    bindView.mode = 0;
                }
                else {
                    bindView = new ItemCtrl(yAxis, this);
                    bindView.mode = 1;
                }
            }
            this.addChild(bindView);
            ++i;
        }
    }
}
