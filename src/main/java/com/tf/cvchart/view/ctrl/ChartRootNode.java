/*
 * Sets up a node with a single AxisGroupNode child. build works out the entry mode and legend flag
 * from the chart data, then adds the child that reads that mode. The node also reports the label
 * flag and legend position from its LineSeries model, and can swap the model's font for a scaled
 * copy when formats are applied.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.LineSeries;
import com.tf.cvchart.view.DataLabelPainter;
import com.tf.cvchart.view.ctrl.util.FormatSetter;
import com.tf.cvchart.view.util.ChartUtils;
import com.tf.spreadsheet.doc.format.FontTable;
import juvu.awt.Rectangle;

final public class ChartRootNode extends CompositeController implements FormatSetter {
    public boolean showLegend;
    /**
     * Index of the AxisGroupNode child. It is -1 until build and again after reset, so
     * getItemGroup is valid only after a build.
     */
    private int itemIndex = -1;
    public byte entryMode = 0;
    public boolean visible = true;
    /**
     * Runs after the superclass constructor has stored the model, so computeStyle can read it; the
     * value is never recomputed.
     */
    private short styleIndex = computeStyle();

    public ChartRootNode(ChartDoc model, ViewNode parent) {
        super(model, parent);
        view = new DataLabelPainter(this);
    }

    @Override
    public void reset() {
        this.itemIndex = -1;
    }

    @Override
    public final void build() {
        clearChildren();
        // Under a SeriesLabelCtrl2 parent, the mode and legend flag are not recomputed and keep
        // their earlier values.
        if (!(parent instanceof SeriesLabelCtrl2)) {
            ChartData model2 = (ChartData) parent.model;
            ChartSeries2 series = model2.findFirstValidSeries();
            int numOfChart = model2.cellRefs.sheetItems.size();
            boolean isXY = !model2.cellRefs.frameItems.isEmpty();
            byte position = ChartUtils.getLabelType(getChartView(), series, numOfChart, isXY);

            entryMode = position;
            // showLegend is true for mode 2, or for mode 1 when the first valid series varies its
            // colors.
            showLegend = (position == 1 &&
                          series.formatRecord.isVaryColors()) ||
                          position == 2;
        }

        AxisGroupNode axisChild = new AxisGroupNode(((LineSeries) model).context, this);
        // entryMode must be set before this build, because the AxisGroupNode reads it from this
        // node.
        axisChild.build();
        int index = addChild(axisChild);
        this.itemIndex = index;
    }

    public final AxisGroupNode getItemGroup() {
        return (AxisGroupNode) getChild(itemIndex);
    }

    public final short computeStyle() {
        return ChartLabel.resolveSize(((LineSeries) model).line);
    }

    @Override
    public final void applyToFormat(FontTable table, float factor) {
        // Applies only when the line is auto-sized and has both a layout and a format. Because
        // styleIndex is fixed at construction, every call scales from that same index rather than
        // from the current font index.
        if (ChartLabel.isAutoSize(((LineSeries) model).line) &&
                ChartLabel.hasLayout(((LineSeries) model).line) &&
                ChartLabel.hasFormat(((LineSeries) model).line)) {
            ((LineSeries) model).line.formatInfo.index = table.addScaledFont(styleIndex, factor);
        }
    }

    public final boolean hasLabels() {
        return ChartMath.isBitSet(((LineSeries) model).properties.flags, (short) 32, 5);
    }

    public final byte getLegendPosition() {
        return ((LineSeries) model).properties.position;
    }

    @Override
    public final Rectangle getBounds2() {
        return getBounds();
    }

}
