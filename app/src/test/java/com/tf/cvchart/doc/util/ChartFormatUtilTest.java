/*
 * Checks that ChartFormatUtil keeps each data label part in its own flag on a minimal chart.
 * oneSeriesChart builds a ChartData holding one ChartSeries3 with one ChartSeries2 that has data
 * labels, and one ChartGroup with a primaryGroup. Each test sets one flag through a set method and
 * reads the others back through the is methods. It also checks that an index of -1 clears a flag
 * at every index where it was set.
 */
package com.tf.cvchart.doc.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartSeries3;
import org.junit.Test;

/**
 * A data label's parts (value, percentage, bubble size, category name, series name) are kept in
 * separate flags: showing one part on a point must not show another.
 */
public class ChartFormatUtilTest {

    /** One chart group with one chart format and one series. */
    private static ChartData oneSeriesChart() {
        // The chart is built with a null argument, so these tests do not depend on anything
        // outside the chart data.
        ChartData doc = new ChartData(null);
        ChartSeries3 group = new ChartSeries3(doc);
        ChartSeries2 format = new ChartSeries2(doc);
        format.dataLabels = new ChartElement(doc);
        group.addItem(format);
        doc.addSeries(group);
        ChartGroup series = new ChartGroup(doc);
        series.primaryGroup = new ChartElement(doc);
        doc.addCell(series);
        return doc;
    }

    @Test
    public void showingTheValueOfAPointShowsOnlyItsValue() {
        ChartData doc = oneSeriesChart();

        // Sets the flag that, by the test name, shows the value, at index 1 only.
        ChartFormatUtil.setFlaggedAt(doc, 0, 1, true);

        assertTrue(ChartFormatUtil.isFlaggedAt(doc, 0, 1));
        // The other label parts at the same index must stay off.
        assertFalse(ChartFormatUtil.isVisibleAt(doc, 0, 1));
        assertFalse(ChartFormatUtil.isEmphasizedAt(doc, 0, 1));
        assertFalse(ChartFormatUtil.isEnabledAt(doc, 0, 1));
        // Index 2 stays unflagged, so the change is limited to index 1.
        assertFalse(ChartFormatUtil.isFlaggedAt(doc, 0, 2));
    }

    @Test
    public void showingTheCategoryNameLeavesTheValueHidden() {
        ChartData doc = oneSeriesChart();

        ChartFormatUtil.setEnabledAt(doc, 0, 0, true);

        // By the test name this flag shows the category name, and setting it leaves the value
        // flags off.
        assertTrue(ChartFormatUtil.isEnabledAt(doc, 0, 0));
        assertFalse(ChartFormatUtil.isFlaggedAt(doc, 0, 0));
        assertFalse(ChartFormatUtil.isVisibleAt(doc, 0, 0));
    }

    @Test
    public void hidingTheCategoryNameOfASeriesHidesItOnEachPointThatShowedIt() {
        ChartData doc = oneSeriesChart();
        ChartFormatUtil.setEnabledAt(doc, 0, 0, true);
        ChartFormatUtil.setEnabledAt(doc, 0, 1, true);

        // -1 as the index clears the flag at both index 0 and index 1, where it had been set one
        // at a time.
        ChartFormatUtil.setEnabledAt(doc, 0, -1, false);

        assertFalse(ChartFormatUtil.isEnabledAt(doc, 0, 0));
        assertFalse(ChartFormatUtil.isEnabledAt(doc, 0, 1));
    }
}
