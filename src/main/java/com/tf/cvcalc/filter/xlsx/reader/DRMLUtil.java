package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartSeries3;

import java.util.List;
import java.util.Stack;

/**
 * Lookups the chart tag actions share: the last series of a chart, the last group of a list, and
 * the tag names on the parse trace counted from the top.
 */
public final class DRMLUtil {

    private DRMLUtil() {
    }

    /** The index counts from the end, so index 1 is the last series. */
    public static ChartGroup getChartSeriesFromEnd(ChartData chartData, int index) {
        return chartData.getCellAt(chartData.getCellCount() - index);
    }

    /** The position comes from the list's size, counted from its end (1 is the last). */
    public static ChartSeries2 getChartSeriesFromEndOfList(List<?> list, int index, ChartSeries3 series3) {
        return series3.getItem(list.size() - index);
    }

    /** Offset 1 is the top of the stack. */
    public static Object peekFromTop(Stack<?> stack, int offset) {
        return stack.get(stack.size() - offset);
    }
}
