/*
 * Builds one DataLabelCtrl child per visible entry, choosing the entries by the entryMode of its
 * ChartRootNode parent. Mode 0 makes one entry per chart group in the data's sheet items, ordered
 * by chart type. Mode 1 makes one entry per point of the first group, labelled from the view's
 * category texts, and any other mode leaves the node empty. Both modes may then append entries for
 * the frame items. Each entry's seriesIndex counts only the entries actually added, and findItem
 * looks entries up by that index.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.IndexedValue;
import com.tf.cvchart.doc.TextBlock;
import com.tf.cvchart.doc.rec.StringRec;
import com.tf.cvchart.view.util.ChartUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

final public class AxisGroupNode extends CompositeController {
    public AxisGroupNode(ChartDoc model, ViewNode parent) {
        super(model, parent);
    }

    @Override
    public final void build() {
        clearChildren();
        // The parent must be a ChartRootNode whose build has already set entryMode.
        byte position = ((ChartRootNode) parent).entryMode;
        if (position == 0) {
            ChartData model2 = (ChartData) model;
            ArrayList<ChartGroup> list = model2.cellRefs.sheetItems;
            int size = list.size();
            @SuppressWarnings("unchecked")
            ArrayList<ChartGroup> sortedList = (ArrayList<ChartGroup>)list.clone();
            // The comparator orders by chart type only and Collections.sort is stable, so groups
            // of equal type keep their list order; sorting a copy leaves the model's list
            // untouched.
            Collections.sort(sortedList, new Comparator(){
                public int compare(Object o1, Object o2) {
                    ChartGroup g1 = (ChartGroup) o1;
                    ChartGroup g2 = (ChartGroup) o2;
                    if (g1.getChartType() < g2.getChartType())
                        return -1;
                    else if (g1.getChartType() > g2.getChartType())
                        return 1;
                    return 0;
                }});
            int dest = 0;
            for (int i = 0; i < size; ++i) {
                ChartGroup group = sortedList.get(i);
                // Index -1 checks the group-wide overlay, and a hidden group is skipped without
                // using up a seriesIndex.
                if (isHidden(group, -1))
                    continue;
                IndexedValue p = new IndexedValue(model2, group.getValueCount(), group);
                int numOfPoint = group.getValueCount();
                //to count displayed items
                DataLabelCtrl dp = createItem(dest++, p, getChartView().formatValue(numOfPoint, true));
                addChild(dp);
                dp.build();
            }
            // In mode 0, secondary items are added only when the parent's label flag is clear; in
            // mode 1 they are added whenever the data has a group.
            if (!((ChartRootNode) parent).hasLabels()) {
                addSecondaryItems();
            }
        } else if (position == 1) {
            ChartData model2 = (ChartData) model;
            if (model2.getCellCount() != 0) {
                ChartGroup group = model2.getCellAt(0);
                int numOfPoint = group.styleInfo.valueCount;
                String[] texts = getChartView().getLabels(0, true);
                int dest = 0;
                for (int j = 0; j < numOfPoint; ++j) {
                    if (isHidden(group, j))
                        continue;
                    String name = "";
                    // A point with no matching text, or a null text array, gets an empty name.
                    if (texts != null && texts.length - 1 >= j) {
                        name = texts[j];
                    }
                    DataLabelCtrl dp = createItem(dest++, new IndexedValue(model2, j, group), name);
                    addChild(dp);
                    dp.build();
                }
                addSecondaryItems();
            }
        }
    }

    /**
     * A group or point is hidden when its overlay exists and the bit masked by 1 in its paintInfo
     * is set; with no overlay it counts as shown.
     */
    private static boolean isHidden(ChartGroup chart, int index) {
        TextBlock block = chart.findOverlayById(index);
        return block != null && ChartMath.isBitSet(block.properties.paintInfo, (short) 1, 0);
    }

    /**
     * Appends one entry per visible frame item, numbered on from the current child count. Nothing
     * is added when the first series is reversed or when its getLabel(1) is null.
     */
    private void addSecondaryItems() {
        ChartData model2 = (ChartData) model;
        ArrayList<ChartGroup> list = model2.cellRefs.frameItems;
        int numOfChart = list.size();
        ChartSeries3 series = model2.getSeries(0);
        boolean isXY = series.isReversed();
        if (isXY)
            return;
        if (series.getLabel((byte) 1) == null)
            return;
        int start = size();
        int dest = start;
        for (int i = 0; i < numOfChart; ++i) {
            ChartGroup group = list.get(i);
            if (isHidden(group, -1))
                continue;
            IndexedValue p = new IndexedValue(model2, start + 1 + i, group);
            short axisIndex = group.axisInfo.index;
            StringRec nameRec = group.layout;
            // Uses the group's layout text when present; otherwise builds the period text from its
            // legend info and its axis index less one.
            DataLabelCtrl dp = createItem(dest++, p, nameRec != null ? nameRec.text
                    : ChartUtils.getPeriodText(getChartView(), group.legendInfo, axisIndex - 1));
            addChild(dp);
            dp.build();
        }
    }

    /**
     * Returns the first child whose seriesIndex matches, or null; every child is assumed to be a
     * DataLabelCtrl.
     */
    public final DataLabelCtrl findItem(int seriesIndex) {
        int size = size();
        for (int i = 0; i < size; ++i) {
            DataLabelCtrl item = (DataLabelCtrl) getChild(i);
            if (item.seriesIndex == seriesIndex)
                return item;
        }
        return null;
    }

    public DataLabelCtrl createItem(int index, IndexedValue p, String data) {
        DataLabelCtrl dp = new DataLabelCtrl(p, this);
        dp.seriesIndex = index;
        dp.text = data;
        return dp;
    }

    /**
     * Both ends use the same format, thousands flag and digit count, and are joined by a hyphen in
     * the form min-max.
     */
    public String formatRange(double bubbleMin, double bubbleMax, short format, boolean thousands, short digits) {
        return ChartUtils.formatValue(format, bubbleMin, thousands, this, digits) + "-" +
            ChartUtils.formatValue(format, bubbleMax, thousands, this, digits);
    }
}
