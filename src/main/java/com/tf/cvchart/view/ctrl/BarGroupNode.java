/*
 * Rebuilds one TrendlineChart child per entry in barList, building each one before it is added.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.IndexedValue;
import java.util.ArrayList;

final public class BarGroupNode extends CompositeController {
    ArrayList<IndexedValue> barList = new ArrayList<IndexedValue>();

    public BarGroupNode(ChartDoc model, ViewNode parent) {
        super(model, parent);
    }

    @Override
    public final void build() {
        clearChildren();
        ChartSeriesController parentCtrl = (ChartSeriesController) parent;
        // Nothing is created when the parent ChartSeriesController reports bubble sizes or when
        // isEmpty3 is false; the old children are cleared either way.
        if (parentCtrl.hasBubbleSizes() || !parentCtrl.isEmpty3())
            return;
        int count = barList.size();
        for (int i = 0; i < count; ++i) {
            TrendlineChart trend = new TrendlineChart(barList.get(i), this);
            trend.build();
            addChild(trend);
        }
    }
}
