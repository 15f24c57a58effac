package com.tf.cvchart.doc.util;

import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartSeries3;

/**
 * Questions about a chart group asked by the axis views.
 */
public final class ChartUtil {

    private ChartUtil() {
    }

    /**
     * A group is stacked when one of its chart formats stacks its series.
     */
    public static boolean isStacked(ChartSeries3 group) {
        for (int i = 0; i < group.items.size(); i++) {
            ChartSeries2 item = group.getItem(i);
            if (item != null && item.isStacked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A group without chart formats has nothing to plot.
     */
    public static boolean isEmpty(ChartSeries3 group) {
        return group.items == null || group.items.isEmpty();
    }
}
