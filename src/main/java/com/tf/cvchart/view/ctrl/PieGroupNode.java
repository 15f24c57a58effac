/*
 * Creates one AxisGroup child per series of the chart data and drops those left with no series. It
 * then orders the rest by the axis id of their first series, so the children run in ascending axis
 * id.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartDoc;

final public class PieGroupNode extends CompositeController {
    public PieGroupNode(ChartDoc model, ViewNode parent) {
        super(model, parent);
    }

    @Override
    public final void build() {
        clearChildren();
        ChartData model2 = (ChartData) model;
        int numOfSeries = model2.seriesList.size();
        for (int i = 0; i < numOfSeries; ++i) {
            // Each group is added before it is built.
            AxisGroup group = new AxisGroup(model2.getSeries(i), this);
            addChild(group);
            group.build();
        }
        // remove empty axis group
        int size = size();
        for (int i = 0; i < size; ++i) {
            AxisGroup group = (AxisGroup) getChild(i);
            if (group.getSeriesList().size() == 0) {
                // After a removal, i and size step back so the child that moved into slot i is
                // checked next.
                removeChild(group);
                --size;
                --i;
            }
        }

        // sort axisgroup
        int len = size();
        // An exchange sort: ids 2, 1, 0 become 1, 2, 0, then 0, 2, 1, then 0, 1, 2. It does not
        // keep the order of equal ids.
        for (int i = 0; i < len; ++i) {
            AxisGroup g1 = (AxisGroup) getChild(i);
            for (int j = i + 1; j < len; ++j) {
                AxisGroup g2 = (AxisGroup) getChild(j);
                if (g1.getSeries(0).getAxisId() > g2.getSeries(0).getAxisId()) {
                    children.set(j, g1);
                    children.set(i, g2);
                    g1 = g2;
                }
            }
        }
    }

    /**
     * Returns the first child whose getType equals axisId, or null.
     */
    public final AxisGroup findSeries(int axisId) {
        int size = size();
        for (int i = 0; i < size; ++i) {
            AxisGroup group = (AxisGroup) getChild(i);
            if (group.getType() == axisId)
                return group;
        }
        return null;
    }
}
