package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.ChartViewController;
import com.tf.cvchart.view.ctrl.GroupController;
import com.tf.cvchart.view.ctrl.PieGroupNode;

/**
 * The fine-tuning pass after the axes are placed: each axis group's title group and its tick-label
 * and line group move to their axis views (AxisGroup.applyOffsets).
 */
public final class AxisLayoutBounds {

    public final void positionAll(ChartViewController chart) {
        PieGroupNode groups = chart.getSeriesGroup().getGroupList();
        for (int i = 0; i < groups.size(); i++) {
            AxisGroup group = (AxisGroup) groups.getChild(i);
            if (group.lengthIndex >= 0) {
                group.applyOffsets((GroupController) group.getChild(group.lengthIndex));
            }
            if (group.tickIndex >= 0) {
                group.applyOffsets((GroupController) group.getChild(group.tickIndex));
            }
        }
    }
}
