/*
 * Rebuilds one ErrorBarCtrl child per entry in seriesList; the children are added without being
 * built.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.IndexedValue;
import java.util.ArrayList;

final public class ScatterGroupNode extends CompositeController {
    ArrayList<IndexedValue> seriesList = new ArrayList<IndexedValue>();

    public ScatterGroupNode(ChartDoc model, ViewNode parent) {
        super(model, parent);
    }

    @Override
    public final void build() {
        clearChildren();
        ChartSeriesController parentCtrl = (ChartSeriesController) parent;
        // As with the bar group, nothing is created when the parent reports bubble sizes or when
        // isEmpty3 is false.
        if (parentCtrl.hasBubbleSizes() || !parentCtrl.isEmpty3())
            return;
        int count = seriesList.size();
        for (int i = 0; i < count; ++i) {
            IndexedValue series = seriesList.get(i);
            addChild(new ErrorBarCtrl(series, this));
        }
    }
}
