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
     * Whether one of the group's chart formats is a pie (pie record, type code 4 or 8): the layout
     * then squares the plot and makes room for the slices' labels, and the labels go on the first
     * series only. (ChartSeries2.isStacked is the bar record's first flag, horizontal bars.)
     */
    public static boolean isStacked(ChartSeries3 group) {
        for (int i = 0; i < group.items.size(); i++) {
            ChartSeries2 item = group.getItem(i);
            if (item != null && item.isDoughnutType()) {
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
