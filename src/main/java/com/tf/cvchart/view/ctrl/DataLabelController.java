/*
 * Builds the text children that show data labels for one chart series: in mode 0 one wrapped text
 * per shown data point, in mode 1 one text per series name. The parent must be a
 * ChartSeriesController and the node three levels up an AxisGroup, whose series data and formats
 * drive the work. For each point, build asks buildLabelText for the joined label string, which
 * draws on getCell for the label record and on getCellFormatIndex and formatValue for number
 * formats. addLabel then wraps that string in a WrappedTextCtrl child. getMaxLabelWidth and
 * getMaxLabelHeight read the built children, so they give useful results only after build.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.ChartObject;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.IndexedValue;
import com.tf.cvchart.doc.rec.BlobRec;
import com.tf.cvchart.doc.rec.DisplayFlagsRec;
import com.tf.cvchart.doc.rec.SeriesFlagRec;
import com.tf.cvchart.doc.rec.StringRec;
import com.tf.cvchart.doc.rec.TextFormatRec;
import com.tf.cvchart.doc.rec.TextLabelRec;
import com.tf.cvchart.doc.util.ChartFormatUtil;
import com.tf.cvchart.doc.util.ItemNameResources;
import com.tf.cvchart.view.ChartDataSource;
import com.tf.cvchart.view.ctrl.data.DataSource;
import com.tf.cvchart.view.ctrl.render.SecondPlotPieRenderer;
import com.tf.cvchart.view.util.ChartUtils;
import com.tf.spreadsheet.doc.format.FormatEntry;
import juvu.awt.Rectangle;

public final class DataLabelController extends CompositeController
{
    /**
     * Selects what build produces: 0 gives per-point labels and 1 gives one label per series. Any
     * other value leaves the controller with no children after build.
     */
    public byte labelMode;

    /**
     * Maps a label index to the index field of that series in the parent, the point index used to
     * look up label records and category names.
     */
    private int getPointIndex(int index)
    {
        return ((ChartSeriesController) this.parent).getSeries(index).index;
    }

    /**
     * Resolves the number format index for a label. When the label's cell reference has mode 4 and
     * border info is present, a visible border info supplies its own extent unless flag is set.
     * Otherwise the series' shadow format decides, reading a short for packIndex from its data
     * bytes when present, else using its extent. Without mode 4, a ChartSeries2 model falls back
     * to the shadow format extent of the context cell at labelIndex. Every other path yields 0.
     */
    private int getCellFormatIndex(ChartDataSource dataView, int labelIndex, int packIndex, boolean flag)
    {
        final ChartLabel cell = getCell(labelIndex, packIndex, true);
        final SeriesFlagRec cellRef = cell.cellRef;
        if (cellRef != null && cellRef.mode == 4) {
            final BlobRec borderInfo = cell.borderInfo;
            if (borderInfo != null) {
                if (!borderInfo.visible || flag) {
                    final BlobRec layoutInfo = ((ChartSeriesController) this.parent).getSeries(labelIndex).value.shadowFormat;
                    final byte[] data = layoutInfo.data;
                    if (data != null) {
                        return dataView.readShortAt(data, packIndex);
                    }
                    return layoutInfo.extent;
                }
                else {
                    return borderInfo.extent;
                }
            }
            // Mode 4 with no border info gives format 0.
            return 0;
        }
        else {
            final ChartDoc chartDoc = this.model;
            if (chartDoc instanceof ChartSeries2) {
                final ChartData context = ((ChartSeries2) chartDoc).context;
                if (context.getCellAt(labelIndex).shadowFormat != null) {
                    return context.getCellAt(labelIndex).shadowFormat.extent;
                }
            }
            return 0;
        }
    }

    /**
     * Finds the label record for a point with a fixed fallback order: the per-point label, then
     * the label for the whole row, then the line of the first primary and then the first secondary
     * series group, and finally the value axis line.
     */
    private ChartLabel getCell(int labelIndex, int packIndex, boolean flag)
    {
        final ChartData chartModel = this.getChartModel();
        final int pointIndex = this.getPointIndex(labelIndex);
        ChartLabel cell = chartModel.getLabelAt(pointIndex, packIndex);
        if (cell == null) {
            cell = chartModel.findLabelAtRow(pointIndex);
        }
        if (cell == null && ((ChartSeries3) this.parent.parent.parent.model).getFirstPrimary() != null) {
            cell = ((ChartSeries3) this.parent.parent.parent.model).getFirstPrimary().line;
        }
        if (cell == null && ((ChartSeries3) this.parent.parent.parent.model).getFirstSecondary() != null) {
            cell = ((ChartSeries3) this.parent.parent.parent.model).getFirstSecondary().line;
        }
        if (cell == null) {
            cell = chartModel.valueAxis.line;
        }
        return cell;
    }

    /**
     * Formats a number through the source's format table, replacing an index past the end of the
     * table with 0. With b set and an index below 61 other than 9 and 10, the value is treated as
     * a fraction and rounded to a whole percent, so 0.256 gives Math.round(25.6) = 26 and the text
     * 26%. Otherwise the format entry's bytes go to the cell formatter together with the source's
     * enabled setting.
     */
    private static String formatValue(final ChartDataSource view, int format, final double n, final boolean b)
    {
        if (view.getFormatSetting().getCount() - 1 < format) {
            format = 0;
        }
        if (b && format < 61 && format != 9 && format != 10) {
            return Math.round(n * 100.0) + "%";
        }
        final FormatEntry formatEntry = (FormatEntry) view.getFormatSetting().get(format);
        final boolean enabled = view.isEnabled();
        return String.valueOf(view.getCellFormat().formatNumber(formatEntry.bytes, n, enabled));
    }

    /**
     * Assembles the text for one label. A label record with its own text returns that text
     * unchanged. Otherwise up to five parts are appended in fixed order: the value text from the
     * data view, the category name, the formatted value, the percentage of the series total and
     * the type-2 value. Each part is added before the separator only once the string is non-empty,
     * and each is gated by the ChartFormatUtil flag computed for this point.
     */
    private String buildLabelText(final ChartDataSource dataView, final ChartSeriesController series, 
            final int labelIndex, final int packIndex, final boolean isLast)
    {
        final ChartData dataModel = dataView.getDataModel();
        final int pointIndex = this.getPointIndex(labelIndex);
        final ChartLabel cell = dataModel.getLabelAt(pointIndex, packIndex);
        if (cell != null) {
            final StringRec layoutInfo = cell.layoutInfo;
            if (layoutInfo != null) {
                return layoutInfo.text;
            }
        }
        // Computed once with flag false; the value and type-2 parts switch to the flag-true lookup
        // when their extra condition holds.
        final int cellFormatIndex = this.getCellFormatIndex(dataView, labelIndex, packIndex, false);
        final DataSource dataModel2 = series.dataModel;
        final String[] labels = dataView.getLabels(pointIndex, false);
        final boolean hiddenAt = ChartFormatUtil.isShownAt(dataModel, pointIndex, packIndex);
        final boolean labelShown = ChartFormatUtil.isEnabledAt(dataModel, pointIndex, packIndex);
        final boolean emphasized = ChartFormatUtil.isFlaggedAt(dataModel, pointIndex, packIndex);
        final boolean displayed = ChartFormatUtil.isVisibleAt(dataModel, pointIndex, packIndex);
        final boolean filledAt = ChartFormatUtil.isEmphasizedAt(dataModel, pointIndex, packIndex);
        // Category names come from this point first, then from the first series when labelIndex >
        // 0, then from the generated 1..n list.
        String[] array = labels;
        if (labels == null) {
            if (labelIndex > 0) {
                array = dataView.getLabels(series.getSeries(0).index, false);
            }
            if (array == null) {
                array = this.getDefaultLabels();
            }
        }
        final String separator = ChartFormatUtil.getSeparatorAt(dataModel, pointIndex, packIndex);
        String str;
        if (hiddenAt) {
            str = dataView.formatValue(pointIndex, true);
        }
        else {
            str = "";
        }
        if (labelShown) {
            if (!str.equals("")) {
                str = str + separator;
            }
            // isLast marks the extra slot that build adds after the last point of a stacked
            // series; it shows a localized name from the resource bundle instead of a category
            // name.
            if (isLast) {
                str = new StringBuilder().append(str).append(ItemNameResources.resourceBundle.getString("BOPPOP_OTHER_NAME")).toString();
            }
            else if (packIndex > array.length - 1) {
                str = new StringBuilder().append(str).append(array[0]).toString();
            }
            else {
                str = new StringBuilder().append(str).append(array[packIndex]).toString();
            }
        }
        // For the extra slot the value is the series total from SecondPlotPieRenderer; a missing
        // point value counts as 0.
        if (emphasized) {
            double value2;
            if (isLast) {
                value2 = SecondPlotPieRenderer.getTotalValue(series);
            }
            else {
                final Double value = dataModel2.getValue((byte) 0, labelIndex, packIndex, false);
                if (value == null) {
                    value2 = 0.0;
                }
                else {
                    value2 = value;
                }
            }
            if (!str.equals("")) {
                str = str + separator;
            }
            if (displayed) {
                final int cellFormatIndex2 = this.getCellFormatIndex(dataView, labelIndex, packIndex, true);
                str = new StringBuilder().append(str).append(formatValue(dataView, cellFormatIndex2, value2, false)).toString();
            }
            else {
                str = new StringBuilder().append(str).append(formatValue(dataView, cellFormatIndex, value2, false)).toString();
            }
        }
        // The percentage part divides the point value by the series total: 30 out of 120 gives
        // 0.25, which formatValue prints as 25% when the format index is 0.
        if (displayed && series.hasTimeline()) {
            double n;
            if (isLast) {
                n = SecondPlotPieRenderer.getTotalValue(series);
            }
            else {
                final Double value3 = dataModel2.getValue((byte) 0, labelIndex, packIndex, false);
                n = value3 == null ? 0.0 : value3.doubleValue();
            }
            final double n2 = n / dataModel2.getTotal(labelIndex);
            if (!str.equals("")) {
                str = str + separator;
            }
            final ChartLabel cell2 = this.getCell(labelIndex, packIndex, true);
            final SeriesFlagRec cellRef = cell2.cellRef;
            final BlobRec borderInfo;
            short shortValue;
            // Only a visible mode-4 border info supplies a percent format index; every other case
            // uses 0.
            if (cellRef != null && cellRef.mode == 4 && (borderInfo = cell2.borderInfo) != null && borderInfo.visible) {
                shortValue = borderInfo.extent;
            }
            else {
                shortValue = 0;
            }
            str = new StringBuilder().append(str).append(formatValue(dataView, shortValue, n2, true)).toString();
        }
        // The type-2 value is added only for inverted series, and it uses the flag-true format
        // lookup only when the model has visible labels.
        if (filledAt && series.isInverted()) {
            final Double value4 = dataModel2.getValue((byte) 2, labelIndex, packIndex, false);
            double doubleValue;
            if (value4 == null) {
                doubleValue = 0.0;
            }
            else {
                doubleValue = value4;
            }
            if (!str.equals("")) {
                str = str + separator;
            }
            if (ChartFormatUtil.hasVisibleLabels(dataModel)) {
                final int cellFormatIndex3 = this.getCellFormatIndex(dataView, labelIndex, packIndex, true);
                str = new StringBuilder().append(str).append(formatValue(dataView, cellFormatIndex3, doubleValue, false)).toString();
            }
            else {
                str = new StringBuilder().append(str).append(formatValue(dataView, cellFormatIndex, doubleValue, false)).toString();
            }
        }
        return str;
    }

    /**
     * Adds one WrappedTextCtrl child for a label unless its record has strikeout set, in which
     * case nothing is added, which is why build checks the child count afterwards. The label and
     * pack indices are stored in lineCount and padding, which the code below reads back to pick
     * the series and the index.
     */
    private void addLabel(final int labelIndex, final int packIndex, final String s, final ChartData chartData, final boolean isLast)
    {
        final int pointIndex = this.getPointIndex(labelIndex);
        final ChartLabel cell = this.getCell(labelIndex, packIndex, true);
        if (cell.textProperties.strikeout) {
            return;
        }
        final WrappedTextCtrl bindView = new WrappedTextCtrl(cell, this);
        bindView.useFixedBounds = ChartFormatUtil.isAutoTextAt(chartData, pointIndex, packIndex);
        bindView.setRawText(s);
        bindView.state = 8;
        bindView.lineCount = labelIndex;
        bindView.padding = packIndex;
        bindView.refresh();
        // Checked after refresh, and only when the text label is present.
        if (bindView.textLabel != null && s.contains("\n")) {
            bindView.textLabel.wrapped = true;
        }
        // Auto-text labels get a SeriesLabelCtrl indexed by pack index when the series has trend
        // lines and by label index otherwise, plus a fresh empty fixedBounds rectangle.
        if (bindView.useFixedBounds) {
            final ChartSeriesController chartSeriesController = (ChartSeriesController) bindView.parent.parent;
            int index2 = 0;
            if (chartSeriesController.hasTrendLines()) {
                index2 = bindView.padding;
            }
            else {
                index2 = bindView.lineCount;
            }
            final ChartGroup value = chartSeriesController.getSeries(bindView.lineCount).value;
            final SeriesLabelCtrl labelFormat = new SeriesLabelCtrl(new IndexedValue(bindView.getChartView().getDataModel(), index2, value), bindView);
            (bindView.labelFormat = labelFormat).index = index2;
            labelFormat.visible = chartSeriesController.hasTrendLines();
            labelFormat.kind = 2;
            // In a stacked series, pack indices at or beyond the series count, such as the extra
            // slot, get label type 4. All others take the type ChartUtils derives from the point
            // count.
            if (!chartSeriesController.hasStackedValues() || bindView.padding < chartSeriesController.dataModel.getSeriesCount()) {
                labelFormat.mode = ChartUtils.getLabelType(bindView.getChartView(), (ChartSeries2) chartSeriesController.model, chartSeriesController.dataModel.getPointCount(), false);
            }
            else {
                labelFormat.mode = 4;
            }
            bindView.fixedBounds = new Rectangle();
        }
        this.addChildAndBuild(bindView);
    }

    public DataLabelController(final ChartDoc chartDoc, final ViewNode viewNode)
    {
        super(chartDoc, viewNode);
        labelMode = 0;
    }

    /**
     * Generates one-based names, one per series: three series give 1, 2 and 3.
     */
    private String[] getDefaultLabels()
    {
        final int seriesCount = ((ChartSeriesController) this.parent).dataModel.getSeriesCount();
        final String[] array = new String[seriesCount];
        for (int i = 0; i < seriesCount; ++i) {
            array[i] = String.valueOf(i + 1);
        }
        return array;
    }

    /**
     * Chart data reached through the model, which must be a ChartObject.
     */
    private ChartData getChartModel()
    {
        return ((ChartObject) this.model).context;
    }

    @Override
    public final void build()
    {
        // Children are rebuilt from scratch on each call.
        this.clearChildren();
        if (labelMode == 0)
        {
            final ChartSeriesController chartSeriesController = (ChartSeriesController) this.parent;
            // Mode 0 produces nothing when the series reports multiple series or has no points.
            if (!chartSeriesController.hasMultipleSeries() && chartSeriesController.dataModel.getPointCount() != 0)
            {
                final DataSource dataModel = chartSeriesController.dataModel;
                int pointCount = dataModel.getSeriesCount();
                final AxisGroup axisGroup = (AxisGroup) this.parent.parent.parent;
                // A stacked or label axis group without ticks labels only the first series.
                if ((axisGroup.isStacked() || axisGroup.isLabel()) && !axisGroup.hasTicks()) {
                    pointCount = 1;
                }
                int n3;
                // Stacked series without bubble sizes get one extra slot after the last value;
                // that slot becomes the isLast label.
                if (chartSeriesController.hasStackedValues() && !chartSeriesController.hasBubbleSizes()) {
                    n3 = 1;
                }
                else {
                    n3 = 0;
                }
                final ChartAxis axis = ((ChartSeries2) chartSeriesController.model).marker;
                final ChartDataSource chartView = this.getChartView();
                final ChartData dataModel2 = chartView.getDataModel();
                int b = 0;
                for (int i = 0; i < pointCount; ++i) {
                    // The series marker axis is used when present. Without it, the owner of the
                    // row-level label record decides whether the overlap path applies.
                    final ChartAxis ownerObject = (axis == null) ? this.getCell(i, -1, true).ownerObject : axis;
                    final TextLabelRec gridlines = (ownerObject == null) ? null : ownerObject.gridlines;
                    final boolean defaultStyle = gridlines != null && gridlines.isDefaultStyle();
                    // Overlapping series with the default gridline style get a single label per
                    // series at pack index 0, whose padding is then set to -1.
                    if (chartSeriesController.isSeriesOverlap() && defaultStyle) {
                        final String str = this.buildLabelText(chartView, chartSeriesController, i, 0, false);
                        if (str != null && !str.equals("")) {
                            chartSeriesController.getDataPoint(i, 0);
                            final int sizeBefore = this.size();
                            this.addLabel(i, 0, str, dataModel2, false);
                            // addLabel may add nothing for a struck-out label, so the padding
                            // change is applied only when the child count grew.
                            if (this.size() > sizeBefore) {
                                ((WrappedTextCtrl) this.getChild(this.size() - 1)).padding = -1;
                            }
                        }
                    }
                    else
                    {
                        final Double[] values = dataModel.getValues((byte) 0, i, false);
                        int length;
                        if (values == null) {
                            length = 0;
                        }
                        else {
                            length = values.length;
                        }
                        final int n4 = length + n3;
                        for (int j = 0; j < n4; ++j) {
                            // Null values are skipped, while the extra slot past the values array
                            // is always visited. With 3 values and the extra slot enabled, j runs
                            // from 0 to 3 and j = 3 is the extra slot.
                            if (j > length - 1 || values[j] != null) {
                                chartSeriesController.getDataPoint(i, j);
                                // b is 1 only when the extra slot is enabled and j is at or past
                                // the series' point count, e.g. j = 3 when the series has 3
                                // points.
                                b = n3 & ((j >= dataModel.getPointCount(i)) ? 1 : 0);
                                // Text is built only when some label part is shown for this point,
                                // and empty text adds no child.
                                if (ChartFormatUtil.isAnyShownAt(dataModel2, chartSeriesController.getSeries(i).index, j)) {
                                    final String str = this.buildLabelText(chartView, chartSeriesController, i, j, b != 0);
                                    if (str == null || str.equals("")) {
                                        continue;
                                    }
                                    this.addLabel(i, j, str, dataModel2, false);
                                }
                            }
                        }
                    }
                }
            }
        }
        else if (labelMode == 1) {
            // Mode 1 builds one text per series. Each is named from the first series' category
            // labels or the generated 1..n list and styled from the first axis view's series
            // formats.
            final ChartSeriesController chartSeriesController2 = (ChartSeriesController) this.parent;
            final int seriesCount = chartSeriesController2.dataModel.getSeriesCount();
            if (chartSeriesController2.dataModel.getPointCount() != 0) {
                final DisplayFlagsRec displayFlagsRec = new DisplayFlagsRec();
                displayFlagsRec.setFifthFlag(true);
                final String[] labels = this.getChartView().getLabels(this.getPointIndex(0), false);
                String[] defaultLabels = labels;
                if (labels == null) {
                    defaultLabels = this.getDefaultLabels();
                }
                for (int k = 0; k < seriesCount; ++k) {
                    String s;
                    // Indices past the names array reuse the first name.
                    if (k > defaultLabels.length - 1) {
                        s = defaultLabels[0];
                    }
                    else {
                        s = defaultLabels[k];
                    }
                    final ChartSeries chartSeries = (ChartSeries) ((AxisGroup) this.parent.parent.parent).getAxisView((byte) 0).model;
                    ChartLabel _sub = null;
                    // A fill format gives a new label record that is not italic and takes the fill
                    // format's alignment. A shape format is copied onto that record or onto a new
                    // one. With neither format, the value axis line record is shared.
                    if (chartSeries.fillFormat != null) {
                        _sub = new ChartLabel(this.getChartModel());
                        final TextFormatRec textProperties = _sub.textProperties;
                        textProperties.italic = false;
                        textProperties.horizontalAlign = chartSeries.fillFormat.alignment;
                    }
                    if (chartSeries.shapeFormat != null) {
                        if (_sub == null) {
                            _sub = new ChartLabel(this.getChartModel());
                        }
                        _sub.formatInfo = chartSeries.shapeFormat;
                    }
                    if (_sub == null) {
                        _sub = this.getChartModel().valueAxis.line;
                    }
                    final WrappedTextCtrl bindView = new WrappedTextCtrl(_sub, this);
                    bindView.setRawText(s);
                    // Uses state 12, whereas addLabel uses 8.
                    bindView.state = 12;
                    bindView.refresh();
                    this.addChildAndBuild(bindView);
                }
            }
        }
    }

    /**
     * Returns the widest label among the children, or 0 when there are none; every child must be a
     * WrappedTextCtrl, which build guarantees.
     */
    public final int getMaxLabelWidth()
    {
        int n = 0;
        for (int size = this.size(), i = 0; i < size; ++i) {
            final int width = ((WrappedTextCtrl) this.getChild(i)).width;
            if (width > n) {
                n = width;
            }
        }
        return n;
    }

    /**
     * Tallest label, found the same way as the widest.
     */
    public final int getMaxLabelHeight()
    {
        int n = 0;
        for (int size = this.size(), i = 0; i < size; ++i) {
            final int height = ((WrappedTextCtrl) this.getChild(i)).height;
            if (height > n) {
                n = height;
            }
        }
        return n;
    }
}
