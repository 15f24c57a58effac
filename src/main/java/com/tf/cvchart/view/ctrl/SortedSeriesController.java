/*
 * Builds one ChartSeriesController per item in the ChartSeries3 model, removes those with zero
 * points and orders the rest by ascending axis id.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartSeries3;
import java.util.ArrayList;

public class SortedSeriesController extends CompositeController
{
    /**
     * Shared across all instances as scratch space, so it is filled and drained only while holding
     * the class lock.
     */
    private static ArrayList<ChartSeriesController>	emptySeries = new ArrayList<ChartSeriesController>();

    public SortedSeriesController(final ChartDoc doc, final ViewNode parent)
    {
        super(doc, parent);
    }

    @Override
    public final void build()
    {
        this.clearChildren();
        final ChartSeries3 seriesModel = (ChartSeries3) model;
        final int size = seriesModel.items.size();

        for (int i = 0; i < size; i++) {
            this.addChildAndBuild(new ChartSeriesController(seriesModel.getItem(i), this));
        }

        // drop series that have no points
        synchronized (SortedSeriesController.class) {
            int numOfSeries = this.size();
            emptySeries.clear();
            for (int j = 0; j < numOfSeries; j++) {
                ChartSeriesController csCtrl = (ChartSeriesController) this.getChild(j);
                if (csCtrl.dataModel.getPointCount() == 0) {
                    emptySeries.add(csCtrl);
                }
            }
            // Removal happens after the scan, so the child indices read in the first loop stay
            // valid.
            for (int j = 0; j < emptySeries.size(); j++) {
                this.removeChild(emptySeries.get(j));
            }
        }

        int z, seriesCnt = size();

        // order the remaining series by axis id
        for (int i = 0; i < seriesCnt; i = z) {
            ChartSeriesController axis1 = (ChartSeriesController) getChild(i);
            int j = z = i + 1;
            while (j < seriesCnt) {
                ChartSeriesController axis2 = (ChartSeriesController) getChild(j);
                if (axis1.getAxisId() > axis2.getAxisId()) {
                    children.set(j, axis1);
                    children.set(i, axis2);
                    axis1 = axis2;
                }
                ++j;
            }
        }
    }
}
