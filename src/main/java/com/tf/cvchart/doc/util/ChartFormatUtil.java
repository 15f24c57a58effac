/*
 * Keeps the data-label display state of a chart consistent between chart-wide records and
 * per-point records, and adds a few standalone formatting helpers. The chart-wide setters write
 * the first chart's errorBars, dropLines and marker points and its dataLabels display record. Each
 * of them then re-applies the value to every linked label found in doc.cellRefs through the
 * matching per-point setter. The per-point setters create or reuse a linked ChartLabel, an owner
 * group and a per-point ChartElement format; they hide the point when no state is left and then
 * clear conflicting text bits. The queries resolve a point's axis, label and format, fall back to
 * the series-level records at point -1, and finally fall back to the chart-level answers. The
 * color, trend-line and header-cell helpers at the end do not touch this state.
 */
package com.tf.cvchart.doc.util;

import com.tf.cvchart.doc.AreaFormat;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.ChartObject;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.DataPoint;
import com.tf.cvchart.doc.TextBlock;
import com.tf.cvchart.doc.rec.BoundsRec;
import com.tf.cvchart.doc.rec.ChartEntry;
import com.tf.cvchart.doc.rec.DisplayFlagsRec;
import com.tf.cvchart.doc.rec.FillEffect;
import com.tf.cvchart.doc.rec.LabelRecord;
import com.tf.cvchart.doc.rec.LegendInfo;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRecord;
import com.tf.cvchart.doc.rec.SeriesFlagRec;
import com.tf.cvchart.doc.rec.SimpleRec;
import com.tf.cvchart.doc.rec.TextFormatRec;
import com.tf.cvchart.doc.rec.TextLabelRec;
import com.tf.cvchart.doc.rec.WrapperBeginRecord;
import com.tf.cvchart.doc.rec.WrapperEndRecord;
import com.tf.cvchart.doc.rec.WrapperParentRecord;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.MSOColor;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.ColorPalette;

/**
 * Static helpers that read and write the data-label display state of a ChartData. There are five
 * states: shown, enabled, flagged, visible and emphasized. Each state is stored in up to three
 * places. The first is a TextLabelRec flag (flag1, flag2, flag4, flag8, flag16). The second is a
 * DisplayFlagsRec flag (none for shown; fifth, first, second and sixth for the other four). The
 * third is a TextFormatRec bit (none for shown; shadow, wrapped, autoColor and underline for the
 * other four). Chart-level state is kept on the first chart's errorBars, dropLines and marker
 * records and on its dataLabels. Per-point state is kept on labels, axes and series formats. Every
 * setter must keep all three places in step, or the queries below will disagree.
 */
public final class ChartFormatUtil {

    /**
     * Builds a new ChartLabel that is linked to a series and point through a mode-4 SeriesFlagRec.
     * The text and flags arguments are not read. With srcIdx 3 and destIdx 7 the link has first 3
     * and second 7, and the loops in the setters read this pair back to re-apply state point by
     * point. A negative srcIdx leaves cellRef null, so those loops never find the label. A
     * negative destIdx is stored as given, for example -1 for a series-level label.
     */
    private static ChartLabel createLinkedPoint(ChartData doc, String text, short flags, short srcIdx, short destIdx) {
        ChartLabel linkInfo = new ChartLabel(doc);

        if (srcIdx >= 0) {
            SeriesFlagRec cellRef = new SeriesFlagRec();
            cellRef.mode = 4;
            cellRef.first = srcIdx;
            cellRef.second = destIdx;
            linkInfo.cellRef = cellRef;
        }
        return linkInfo;
    }

    /**
     * Creates an owner group whose gridlines record is a fresh TextLabelRec; the five state flags
     * and the separator text are stored there. Child entries are added by mode: 1 adds kind 13; 2
     * adds kinds 13 and 2; 3 adds kinds 13, 0 and 5; 4 adds all four. Any other mode leaves
     * children empty. Chart-level groups in this class use mode 4 and per-point label groups use
     * mode 2.
     */
    private static ChartAxis buildItemGroup(ChartData doc, int mode) {
        ChartAxis group = new ChartAxis(doc);
        group.gridlines = new TextLabelRec();
        ChartEntry gatLine = new ChartEntry();
        gatLine.kind = 13;
        ChartEntry gatFill = new ChartEntry();
        gatFill.kind = 0;
        ChartEntry gatText = new ChartEntry();
        gatText.kind = 5;
        ChartEntry gatStyle = new ChartEntry();
        gatStyle.kind = 2;

        switch (mode) {
            case 1:
                group.children.add(gatLine);
                break;
            case 2:
                group.children.add(gatLine);
                group.children.add(gatStyle);
                break;
            case 3:
                group.children.add(gatLine);
                group.children.add(gatFill);
                group.children.add(gatText);
                break;
            case 4:
                group.children.add(gatLine);
                group.children.add(gatFill);
                group.children.add(gatText);
                group.children.add(gatStyle);
                break;
            default:
                break;
        }
        return group;
    }

    /**
     * All chart-level state in this class is read from and written to the item at index 0 of
     * series 0. The first chart's errorBars, dropLines, marker and dataLabels are the records that
     * the has* queries inspect.
     */
    public static ChartSeries2 getFirstChart(ChartData doc) {
        return doc.getSeries(0).getItemByIndex((short) 0);
    }

    /**
     * Chart-wide visible state: flag8, the second display flag and autoColor, then every linked
     * label through setVisibleAt. The value is first written into whichever of errorBars and
     * dropLines already exist. Then one record is chosen to keep the state. If shown or flagged is
     * on, that record is dropLines. If only enabled is on, it is errorBars. Otherwise it is a bare
     * dropLines whose autoColor is forced true.
     */
    public static void setSeriesVisible(ChartData doc, boolean visible) {
        ChartSeries2 series = getFirstChart(doc);
        DataPoint symbol = series.errorBars;
        DataPoint dropLine = series.dropLines;

        // Read before any record changes. refreshStyles writes this value back through setShown
        // after errorBars and dropLines have been rebuilt or discarded.
        boolean wasVisible = hasAnyShown(doc);

        if (symbol != null) {
            symbol.line.textProperties.autoColor = visible;
            // locked stands for visible and enabled together, as syncFlags sets it from flag8 and
            // flag2. It therefore follows the new value only while enabled is already on.
            if (hasEnabledLabels(doc)) {
                symbol.line.textProperties.locked = visible;
            }

            ChartAxis group = symbol.line.ownerObject;
            if (group != null && group.gridlines != null) {
                group.gridlines.setFlag8(visible);
            }
        }

        if (dropLine != null) {
            dropLine.line.textProperties.autoColor = visible;

            ChartAxis group2 = dropLine.line.ownerObject;
            if (group2 != null && group2.gridlines != null) {
                group2.gridlines.setFlag8(visible);
            }
        }

        if (series.dataLabels != null && series.dataLabels.fontInfo != null) {
            series.dataLabels.fontInfo.setSecondFlag(visible);
        }

        // Shown or flagged puts the state on dropLines. errorBars and marker are then dropped, so
        // the has* queries have a single group to read.
        if (hasAnyShown(doc) || hasFlaggedLabels(doc)) {
            if (dropLine == null) {
                dropLine = createSeriesPoint(doc, (short) 1, doc.valueAxis == null ? null : doc.valueAxis.line);
            }
            ChartAxis style = dropLine.line.ownerObject;
            if (style == null) {
                style = buildItemGroup(doc, 4);
            }
            // syncFlags first copies all five current chart-level answers and the separator into
            // the group, so the other states survive. The visible flag is then overwritten with
            // the requested value.
            syncFlags(doc, style.gridlines, dropLine.line.textProperties);
            style.gridlines.setFlag8(visible);
            // In this branch the dropLines text keeps shadow off. Enabled can still be read from
            // the group's flag2.
            dropLine.line.textProperties.shadow = false;
            dropLine.line.textProperties.autoColor = visible;
            if (series.dropLines == null) {
                series.dropLines = dropLine;
            }
            if (series.dropLines.line.ownerObject == null) {
                series.dropLines.line.ownerObject = style;
            }
            series.errorBars = null;
            series.marker = null;
        } else if (hasEnabledLabels(doc)) {
            if (symbol == null) {
                symbol = createSeriesPoint(doc, (short) 0, doc.valueAxis == null ? null : doc.valueAxis.line);
            }
            ChartAxis style2 = symbol.line.ownerObject;
            if (style2 == null) {
                style2 = buildItemGroup(doc, 4);
            }
            syncFlags(doc, style2.gridlines, symbol.line.textProperties);
            style2.gridlines.setFlag8(visible);
            symbol.line.textProperties.shadow = visible;
            symbol.line.textProperties.locked = visible;
            symbol.line.textProperties.autoColor = visible;
            if (series.errorBars == null) {
                series.errorBars = symbol;
            }
            if (series.errorBars.line.ownerObject == null) {
                series.errorBars.line.ownerObject = style2;
            }
            series.marker = null;
        } else {
            if (dropLine == null) {
                dropLine = createSeriesPoint(doc, (short) 1, doc.valueAxis == null ? null : doc.valueAxis.line);
            }
            dropLine.line.textProperties.autoColor = true;
            if (series.dropLines == null) {
                series.dropLines = dropLine;
            }
        }

        // A missing dataLabels element is created for series -1, point 0. This gives the second
        // display flag a record to live in before it is written below.
        ChartElement tmpLbl = series.dataLabels;
        if (tmpLbl == null) {
            tmpLbl = createLabel(doc, null, (short) -1, (short) 0);
            series.dataLabels = tmpLbl;
        }
        DisplayFlagsRec vectorRec = tmpLbl.fontInfo;
        if (vectorRec == null) {
            // copyLabelFrom attaches a new display record and fills any missing title, bounds,
            // legend and marker records, so vectorRec is non-null afterwards.
            copyLabelFrom(tmpLbl, null);
            vectorRec = tmpLbl.fontInfo;
        }
        vectorRec.setSecondFlag(visible);

        // When every chart-level state reads false after the change, all chart-level records are
        // discarded. An all-off chart therefore carries no errorBars, dropLines, marker or display
        // record.
        if (!isDefaultAt(doc)) {
            resetItemFlags(doc);
        }

        refreshStyles(doc, wasVisible);

        // Each linked label, and below each linked axis text, gets the new value. The series and
        // point come from its cellRef pair, so series-level links at point -1 are included too.
        for (int i = 0; i < doc.cellRefs.textItems.size(); i++) {
            SeriesFlagRec ref = doc.getLabel(i).cellRef;
            if (ref != null) {
                setVisibleAt(doc, ref.first, ref.second, visible);
            }
        }

        for (int i = 0; i < doc.cellRefs.objectItems.size(); i++) {
            ChartLabel cellLabel2 = doc.getRecord(i).line;
            if (cellLabel2 != null) {
                SeriesFlagRec ref2 = cellLabel2.cellRef;
                if (ref2 != null) {
                    setVisibleAt(doc, ref2.first, ref2.second, visible);
                }
            }
        }
    }

    /**
     * Chart-wide emphasized state: flag16, the sixth display flag and underline, then every linked
     * label through setItemEmphasis. The record that keeps the state is chosen as in
     * setSeriesVisible. dropLines is used when shown or flagged is on and errorBars when only
     * enabled is on. Otherwise a bare dropLines gets underline forced true.
     */
    public static void setSecondaryVisible(ChartData doc, boolean visible) {
        ChartSeries2 series = getFirstChart(doc);
        DataPoint symbol = series.errorBars;
        DataPoint dropLine = series.dropLines;

        // Read before any change so that refreshStyles can restore the shown state once the group
        // records have been rebuilt.
        boolean wasVisible = hasAnyShown(doc);

        if (symbol != null) {
            symbol.line.textProperties.underline = visible;

            ChartAxis group = symbol.line.ownerObject;
            if (group != null && group.gridlines != null) {
                group.gridlines.setFlag16(visible);
            }
        }

        if (dropLine != null) {
            dropLine.line.textProperties.underline = visible;

            ChartAxis group2 = dropLine.line.ownerObject;
            if (group2 != null && group2.gridlines != null) {
                group2.gridlines.setFlag16(visible);
            }
        }

        if (series.dataLabels != null && series.dataLabels.fontInfo != null) {
            series.dataLabels.fontInfo.setSixthFlag(visible);
        }

        if (hasAnyShown(doc) || hasFlaggedLabels(doc)) {
            if (dropLine == null) {
                dropLine = createSeriesPoint(doc, (short) 1, doc.valueAxis == null ? null : doc.valueAxis.line);
            }
            ChartAxis style = dropLine.line.ownerObject;
            if (style == null) {
                style = buildItemGroup(doc, 4);
            }
            // The other states are copied into the group before the emphasized flag is overwritten
            // with the requested value.
            syncFlags(doc, style.gridlines, dropLine.line.textProperties);
            style.gridlines.setFlag16(visible);
            dropLine.line.textProperties.underline = visible;
            if (series.dropLines == null) {
                series.dropLines = dropLine;
            }
            if (series.dropLines.line.ownerObject == null) {
                series.dropLines.line.ownerObject = style;
            }
            series.errorBars = null;
            series.marker = null;
        } else if (hasEnabledLabels(doc)) {
            if (symbol == null) {
                symbol = createSeriesPoint(doc, (short) 0, doc.valueAxis == null ? null : doc.valueAxis.line);
            }
            ChartAxis style2 = symbol.line.ownerObject;
            if (style2 == null) {
                style2 = buildItemGroup(doc, 4);
            }
            syncFlags(doc, style2.gridlines, symbol.line.textProperties);
            style2.gridlines.setFlag16(visible);
            symbol.line.textProperties.shadow = visible;
            if (series.errorBars == null) {
                series.errorBars = symbol;
            }
            if (series.errorBars.line.ownerObject == null) {
                series.errorBars.line.ownerObject = style2;
            }
            series.marker = null;
        } else {
            if (dropLine == null) {
                dropLine = createSeriesPoint(doc, (short) 1, doc.valueAxis == null ? null : doc.valueAxis.line);
            }
            dropLine.line.textProperties.underline = true;
            if (series.dropLines == null) {
                series.dropLines = dropLine;
            }
        }

        // Ensures a dataLabels element with a display record exists, so the sixth flag is always
        // stored even when every group record was dropped.
        ChartElement tmpLbl = series.dataLabels;
        if (tmpLbl == null) {
            tmpLbl = createLabel(doc, null, (short) -1, (short) 0);
            series.dataLabels = tmpLbl;
        }
        DisplayFlagsRec vectorRec = tmpLbl.fontInfo;
        if (vectorRec == null) {
            copyLabelFrom(tmpLbl, null);
            vectorRec = tmpLbl.fontInfo;
        }
        vectorRec.setSixthFlag(visible);

        // With every state now off, the chart-level records are removed entirely.
        if (!isDefaultAt(doc)) {
            resetItemFlags(doc);
        }

        refreshStyles(doc, wasVisible);

        for (int i = 0; i < doc.cellRefs.textItems.size(); i++) {
            SeriesFlagRec ref = doc.getLabel(i).cellRef;
            if (ref != null) {
                setItemEmphasis(doc, ref.first, ref.second, visible);
            }
        }

        for (int i = 0; i < doc.cellRefs.objectItems.size(); i++) {
            ChartLabel cellLabel2 = doc.getRecord(i).line;
            if (cellLabel2 != null) {
                SeriesFlagRec ref2 = cellLabel2.cellRef;
                if (ref2 != null) {
                    setItemEmphasis(doc, ref2.first, ref2.second, visible);
                }
            }
        }
    }

    /**
     * Sets autoBackground on the point's own text. The preference order is the point's standalone
     * label, then its axis text. When neither exists, the label records are first materialized
     * from the inherited state. With pointIndex below 0 the call also recurses into every linked
     * label of that series whose point index is 0 or more.
     */
    public static void setAutoTextAt(ChartData doc, int seriesIndex, int pointIndex, boolean autoText) {
        // A point that shows no state keeps no auto-text setting of its own. isAutoTextAt then
        // answers from the chart level.
        if (!isAnyShownAt(doc, seriesIndex, pointIndex)) {
            return;
        }
        ChartLabel label = resolveLabel(doc, seriesIndex, pointIndex, false);
        ChartAxis axis = resolveAxis(doc, seriesIndex, pointIndex, false);
        if (label == null) {
            // Without fallback, resolveLabel returns null when the label is the axis's own text,
            // so the axis text is reached through this branch.
            if (axis != null && (label = axis.line) != null) {
                label.textProperties.autoBackground = autoText;
            } else {
                // Materialize the point's own label records from the inherited state.
                boolean emphasized = isEmphasizedAt(doc, seriesIndex, pointIndex);
                boolean enabled = isEnabledAt(doc, seriesIndex, pointIndex);
                boolean visible = isVisibleAt(doc, seriesIndex, pointIndex);
                boolean shown = isShownAt(doc, seriesIndex, pointIndex);
                boolean flagged = isFlaggedAt(doc, seriesIndex, pointIndex);
                // All five states are read before any of them is written, because each setter call
                // can change what the later queries return. Writing each value back creates the
                // per-point label, owner group and format records.
                setItemEmphasis(doc, seriesIndex, pointIndex, emphasized);
                setEnabledAt(doc, seriesIndex, pointIndex, enabled);
                setVisibleAt(doc, seriesIndex, pointIndex, visible);
                setShownAt(doc, seriesIndex, pointIndex, shown);
                setFlaggedAt(doc, seriesIndex, pointIndex, flagged);
                ChartLabel newLabel = resolveLabel(doc, seriesIndex, pointIndex, false);
                ChartAxis newAxis = resolveAxis(doc, seriesIndex, pointIndex, false);
                if (newLabel != null) {
                    newLabel.textProperties.autoBackground = autoText;
                } else if (newAxis != null) {
                    newAxis.line.textProperties.autoBackground = autoText;
                }
                // A series-level call at point -1 skips copyFrame, because copyFrame copies from
                // the series-level records themselves.
                if (pointIndex >= 0) {
                    copyFrame(doc, seriesIndex, newLabel, newAxis);
                }
            }
        } else {
            label.textProperties.autoBackground = autoText;
        }
        if (pointIndex < 0) {
            // Both counts are read once before the loops, so records added by the recursive calls
            // are not visited.
            int labelCount = doc.cellRefs.textItems.size();
            for (int i = 0; i < labelCount; i++) {
                SeriesFlagRec ref = doc.getLabel(i).cellRef;
                if (ref != null && ref.first == seriesIndex) {
                    short point = ref.second;
                    if (point >= 0) {
                        setAutoTextAt(doc, seriesIndex, point, autoText);
                    }
                }
            }
            int axisCount = doc.cellRefs.objectItems.size();
            for (int i = 0; i < axisCount; i++) {
                ChartLabel text = doc.getRecord(i).line;
                SeriesFlagRec ref;
                if (text == null) {
                    ref = null;
                } else {
                    ref = text.cellRef;
                }
                if (ref != null && ref.first == seriesIndex) {
                    short point = ref.second;
                    if (point >= 0) {
                        setAutoTextAt(doc, seriesIndex, point, autoText);
                    }
                }
            }
        }
    }

    /**
     * Returns the point's label. With fallback, a missing label is replaced by the series row
     * label from findLabelAtRow. Without fallback, a label that is the same object as the point
     * axis's text counts as absent. The setters can then tell a standalone label from an axis
     * text.
     */
    private static ChartLabel resolveLabel(ChartData doc, int seriesIndex, int pointIndex, boolean fallback) {
        ChartLabel label = doc.getLabelAt(seriesIndex, pointIndex);
        ChartAxis axis = doc.getAxisAt(seriesIndex, pointIndex);
        if (fallback && label == null) {
            label = doc.findLabelAtRow(seriesIndex);
        }
        if (!fallback && axis != null && axis.line == label) {
            return null;
        }
        return label;
    }

    /**
     * With fallback, a point that has no axis inherits the series-level axis at point -1. For
     * example, point 4 without its own axis reads the axis of its series at -1.
     */
    private static ChartAxis resolveAxis(ChartData doc, int seriesIndex, int pointIndex, boolean fallback) {
        ChartAxis axis = doc.getAxisAt(seriesIndex, pointIndex);
        return fallback && axis == null ? doc.getAxisAt(seriesIndex, -1) : axis;
    }

    /**
     * For pointIndex below 0 this returns the series cell's primaryGroup. With fallback it returns
     * the matching chart's dataLabels instead, when primaryGroup has no title but dataLabels does.
     * For a point it looks up the group by id and, with fallback, uses primaryGroup when none is
     * found. The queries read fontInfo straight from a fallback result.
     */
    private static ChartElement resolveFormat(ChartData doc, int seriesIndex, int pointIndex, boolean fallback) {
        ChartGroup element = doc.getCellAt(seriesIndex);
        if (pointIndex < 0) {
            ChartElement groupFormat = doc.findSeriesByIndex(element.chartInfo.index).dataLabels;
            if (fallback && groupFormat != null && element.primaryGroup.title == null && groupFormat.title != null) {
                return groupFormat;
            }
            return element.primaryGroup;
        }
        ChartElement format = element.findGroupById(pointIndex);
        return fallback && format == null ? element.primaryGroup : format;
    }

    /**
     * Drops every chart-level record and the display record of dataLabels. The setters call it
     * only when no chart-level state is left on.
     */
    private static void resetItemFlags(ChartData doc) {
        ChartSeries2 series = getFirstChart(doc);
        series.marker = null;
        series.errorBars = null;
        series.dropLines = null;
        ChartElement labels = series.dataLabels;
        if (labels != null) {
            labels.fontInfo = null;
        }
    }

    /**
     * Builds a per-point format keyed by series and point, with a fresh display record. Title,
     * bounds, legend and marker records are cloned from source where present and created new where
     * missing. With no source the fill is new and holds a DefaultShape. A source without a link
     * leaves link null.
     */
    public static ChartElement createLabel(ChartData doc, ChartElement source, short seriesIndex, short pointIndex) {
        ChartElement label = createFormat(doc, seriesIndex, pointIndex);
        label.fontInfo = new DisplayFlagsRec();
        LineFormatRec lineFormat;
        BoundsRec bounds;
        LabelRecord labelFormat;
        MarkerFormatRecord markerFormat;
        FillEffect fill;
        if (source != null) {
            LineFormatRec srcLine = source.title;
            lineFormat = srcLine == null ? new LineFormatRec((short) 0) : (LineFormatRec) srcLine.clone();
            BoundsRec srcBounds = source.text;
            bounds = srcBounds == null ? new BoundsRec() : (BoundsRec) srcBounds.clone();
            LabelRecord srcLabel = source.legend;
            labelFormat = srcLabel == null ? new LabelRecord() : (LabelRecord) srcLabel.clone();
            MarkerFormatRecord srcMarker = source.shapeInfo;
            markerFormat = srcMarker == null ? new MarkerFormatRecord() : (MarkerFormatRecord) srcMarker.clone();
            FillEffect srcFill = source.link;
            if (srcFill == null) {
                fill = null;
            } else {
                fill = (FillEffect) srcFill.clone();
            }
        } else {
            lineFormat = new LineFormatRec((short) 0);
            bounds = new BoundsRec();
            labelFormat = new LabelRecord();
            markerFormat = new MarkerFormatRecord();
            fill = new FillEffect();
            fill.shape = new DefaultShape();
        }
        label.title = lineFormat;
        label.text = bounds;
        label.legend = labelFormat;
        label.shapeInfo = markerFormat;
        label.link = fill;
        return label;
    }

    /**
     * Chart-wide enabled state: flag2, the fifth display flag and shadow, followed by every linked
     * label.
     */
    public static void setEnabled(ChartData doc, boolean enabled) {
        ChartSeries2 series = getFirstChart(doc);
        DataPoint symbol = series.errorBars;
        DataPoint dropLine = series.dropLines;

        // Captured before any change and restored through refreshStyles at the end.
        boolean wasVisible = hasAnyShown(doc);

        if (symbol != null) {
            // locked follows enabled only while visible is on, matching the flag8-and-flag2 rule
            // in syncFlags.
            if (hasVisibleLabels(doc)) {
                symbol.line.textProperties.locked = enabled;
            }
            symbol.line.textProperties.shadow = enabled;

            ChartAxis group = symbol.line.ownerObject;
            if (group != null && group.gridlines != null) {
                group.gridlines.setFlag2(enabled);
            }
        }

        if (dropLine != null) {
            dropLine.line.textProperties.shadow = enabled;

            ChartAxis group2 = dropLine.line.ownerObject;
            if (group2 != null && group2.gridlines != null) {
                group2.gridlines.setFlag2(enabled);
            }
        }

        if (series.dataLabels != null && series.dataLabels.fontInfo != null) {
            series.dataLabels.fontInfo.setFifthFlag(enabled);
        }

        // Emphasized or flagged puts the state on dropLines. Otherwise errorBars holds it, but
        // only when visible or shown is also on. With none of these on, no new point is created
        // and the display flag below carries the value.
        if (!hasEmphasizedLabels(doc) && !hasFlaggedLabels(doc)) {
            if (hasVisibleLabels(doc) || hasAnyShown(doc)) {
                if (symbol == null) {
                    symbol = createSeriesPoint(doc, (short) 0, doc.valueAxis == null ? null : doc.valueAxis.line);
                }
                ChartAxis style = symbol.line.ownerObject;
                if (style == null) {
                    style = buildItemGroup(doc, 4);
                }
                // The group is synced first so that the other states are kept; then the enabled
                // flag and shadow are set to the requested value.
                syncFlags(doc, style.gridlines, symbol.line.textProperties);
                symbol.line.textProperties.shadow = enabled;
                style.gridlines.setFlag2(enabled);
                if (hasVisibleLabels(doc)) {
                    symbol.line.textProperties.locked = enabled;
                }
                if (series.errorBars == null) {
                    series.errorBars = symbol;
                }
                if (series.errorBars.line.ownerObject == null) {
                    series.errorBars.line.ownerObject = style;
                }
                series.dropLines = null;
                series.marker = null;
            }
        } else {
            if (dropLine == null) {
                dropLine = createSeriesPoint(doc, (short) 1, doc.valueAxis == null ? null : doc.valueAxis.line);
            }
            ChartAxis style2 = dropLine.line.ownerObject;
            if (style2 == null) {
                style2 = buildItemGroup(doc, 4);
            }
            // syncFlags fills the new group's flags from the current chart state. The dropLines
            // text then keeps shadow off and enabled stays in the group's flag2.
            syncFlags(doc, style2.gridlines, dropLine.line.textProperties);
            style2.gridlines.setFlag2(enabled);
            dropLine.line.textProperties.shadow = false;
            if (series.dropLines == null) {
                series.dropLines = dropLine;
            }
            if (series.dropLines.line.ownerObject == null) {
                series.dropLines.line.ownerObject = style2;
            }
            series.errorBars = null;
            series.marker = null;
        }

        // Ensures dataLabels and its display record exist before the fifth flag is written.
        ChartElement tmpLbl = series.dataLabels;
        if (tmpLbl == null) {
            tmpLbl = createLabel(doc, null, (short) -1, (short) 0);
            series.dataLabels = tmpLbl;
        }
        DisplayFlagsRec vectorRec = tmpLbl.fontInfo;
        if (vectorRec == null) {
            copyLabelFrom(tmpLbl, null);
            vectorRec = tmpLbl.fontInfo;
        }
        vectorRec.setFifthFlag(enabled);

        // When nothing is on any longer, all chart-level records are discarded.
        if (!isDefaultAt(doc)) {
            resetItemFlags(doc);
        }

        refreshStyles(doc, wasVisible);

        for (int i = 0; i < doc.cellRefs.textItems.size(); i++) {
            SeriesFlagRec ref = doc.getLabel(i).cellRef;
            if (ref != null) {
                setEnabledAt(doc, ref.first, ref.second, enabled);
            }
        }

        for (int i = 0; i < doc.cellRefs.objectItems.size(); i++) {
            ChartLabel cellLabel2 = doc.getRecord(i).line;
            if (cellLabel2 != null) {
                SeriesFlagRec ref2 = cellLabel2.cellRef;
                if (ref2 != null) {
                    setEnabledAt(doc, ref2.first, ref2.second, enabled);
                }
            }
        }
    }

    /**
     * Chart-wide flagged state: flag4, the first display flag and the text's show-value bit, followed by every linked
     * label.
     */
    public static void setFlagged(ChartData doc, boolean flagged) {
        // The value is written first into whichever of errorBars and dropLines exist, then into
        // the dataLabels display record.
        ChartSeries2 series = getFirstChart(doc);
        DataPoint symbol = series.errorBars;
        DataPoint dropLine = series.dropLines;

        boolean wasVisible = hasAnyShown(doc);

        if (symbol != null) {
            symbol.line.textProperties.wrapped = flagged;

            ChartAxis group = symbol.line.ownerObject;
            if (group != null && group.gridlines != null) {
                group.gridlines.setFlag4(flagged);
            }
        }

        if (dropLine != null) {
            dropLine.line.textProperties.wrapped = flagged;

            ChartAxis group2 = dropLine.line.ownerObject;
            if (group2 != null && group2.gridlines != null) {
                group2.gridlines.setFlag4(flagged);
            }
        }

        if (series.dataLabels != null && series.dataLabels.fontInfo != null) {
            series.dataLabels.fontInfo.setFirstFlag(flagged);
        }

        // Any other state being on moves the flag onto dropLines, with shadow cleared. Unlike the
        // other chart-wide setters, errorBars is kept here, and no point record is created when
        // nothing else is on.
        if (hasEmphasizedLabels(doc) || hasEnabledLabels(doc) || hasVisibleLabels(doc) || hasAnyShown(doc)) {
            if (dropLine == null) {
                dropLine = createSeriesPoint(doc, (short) 1, doc.valueAxis == null ? null : doc.valueAxis.line);
            }
            ChartAxis style = dropLine.line.ownerObject;
            if (style == null) {
                style = buildItemGroup(doc, 4);
            }
            syncFlags(doc, style.gridlines, dropLine.line.textProperties);
            style.gridlines.setFlag4(flagged);
            ChartLabel line = dropLine.line;
            TextFormatRec format = line.textProperties;
            format.wrapped = flagged;
            format.shadow = false;
            if (series.dropLines == null) {
                series.dropLines = dropLine;
            }
            if (line.ownerObject == null) {
                line.ownerObject = style;
            }
            series.marker = null;
        }

        // The first display flag is always stored, creating dataLabels and its display record if
        // needed.
        ChartElement tmpLbl = series.dataLabels;
        if (tmpLbl == null) {
            tmpLbl = createLabel(doc, null, (short) -1, (short) 0);
            series.dataLabels = tmpLbl;
        }
        DisplayFlagsRec vectorRec = tmpLbl.fontInfo;
        if (vectorRec == null) {
            copyLabelFrom(tmpLbl, null);
            vectorRec = tmpLbl.fontInfo;
        }
        vectorRec.setFirstFlag(flagged);

        // With no state left, the chart-level records are removed.
        if (!isDefaultAt(doc)) {
            resetItemFlags(doc);
        }

        refreshStyles(doc, wasVisible);

        for (int i = 0; i < doc.cellRefs.textItems.size(); i++) {
            SeriesFlagRec ref = doc.getLabel(i).cellRef;
            if (ref != null) {
                setFlaggedAt(doc, ref.first, ref.second, flagged);
            }
        }

        for (int i = 0; i < doc.cellRefs.objectItems.size(); i++) {
            ChartLabel cellLabel2 = doc.getRecord(i).line;
            if (cellLabel2 != null) {
                SeriesFlagRec ref2 = cellLabel2.cellRef;
                if (ref2 != null) {
                    setFlaggedAt(doc, ref2.first, ref2.second, flagged);
                }
            }
        }
    }

    /**
     * Chart-level shown query. setShown creates a marker only when no other state is on, so a
     * marker with a point answers straight from its flag1. Otherwise flag1 on the errorBars or
     * dropLines group counts only when another state also reads true. For example, errorBars with
     * flag1 set but flags 2, 4, 8 and 16 clear and no display flags gives false.
     */
    private static boolean hasAnyShown(ChartData doc) {
        ChartSeries2 series = getFirstChart(doc);
        DataPoint symbol = series.errorBars;
        DataPoint dropLine = series.dropLines;
        ChartAxis marker = series.marker;
        if (marker != null && marker.point != null) {
            TextLabelRec flags = marker.gridlines;
            if (flags != null && flags.isFlag1()) {
                return true;
            }
        }
        if (symbol != null) {
            ChartAxis owner = symbol.line.ownerObject;
            if (owner != null) {
                TextLabelRec flags = owner.gridlines;
                if (flags != null && flags.isFlag1()) {
                    return hasEmphasizedLabels(doc) || hasEnabledLabels(doc) || hasVisibleLabels(doc) || hasFlaggedLabels(doc);
                }
            }
        }
        if (dropLine != null && series.dropLines.line.ownerObject != null) {
            TextLabelRec flags = dropLine.line.ownerObject.gridlines;
            if (flags != null && flags.isFlag1()) {
                return hasEmphasizedLabels(doc) || hasEnabledLabels(doc) || hasVisibleLabels(doc) || hasFlaggedLabels(doc);
            }
        }
        return false;
    }

    /**
     * Chart-level "enabled" query. When the dataLabels display record has its fifth flag set, the
     * errorBars group's flag2 decides, then the dropLines group's flag2. If neither has a group,
     * the answer is true. Without that display flag, either group's flag2 alone is enough.
     * hasFlaggedLabels, hasVisibleLabels and hasEmphasizedLabels follow the same pattern for their
     * own flags.
     */
    private static boolean hasEnabledLabels(ChartData doc) {
        ChartSeries2 series = getFirstChart(doc);
        ChartElement labels = series.dataLabels;
        DisplayFlagsRec display;
        if (labels == null) {
            display = null;
        } else {
            display = labels.fontInfo;
        }
        DataPoint symbol = series.errorBars;
        DataPoint dropLine = series.dropLines;
        // For example, with the fifth display flag set, an errorBars group with flag2 clear gives
        // false even when the dropLines group has flag2 set. errorBars is checked first and its
        // answer is final.
        if (display != null && display.getFifthFlag()) {
            if (symbol != null) {
                ChartAxis owner = symbol.line.ownerObject;
                if (owner != null) {
                    TextLabelRec flags = owner.gridlines;
                    if (flags != null) {
                        return flags.isFlag2();
                    }
                }
            }
            if (dropLine != null) {
                ChartAxis owner = dropLine.line.ownerObject;
                if (owner != null) {
                    TextLabelRec flags = owner.gridlines;
                    if (flags != null) {
                        return flags.isFlag2();
                    }
                }
            }
            return true;
        }
        if (symbol != null) {
            ChartAxis owner = symbol.line.ownerObject;
            if (owner != null) {
                TextLabelRec flags = owner.gridlines;
                if (flags != null && flags.isFlag2()) {
                    return true;
                }
            }
        }
        if (dropLine != null) {
            ChartAxis owner = dropLine.line.ownerObject;
            if (owner != null) {
                TextLabelRec flags = owner.gridlines;
                if (flags != null && flags.isFlag2()) {
                    return true;
                }
            }
        }
        return false;
    }

    // The flag argument is not consulted: auto text is always switched on.
    public static void setAutoText(ChartData doc, boolean autoText) {
        // errorBars and dropLines are read before the guard, because the records added below are
        // chosen from these originals.
        ChartSeries2 series = getFirstChart(doc);
        DataPoint symbol = series.errorBars;
        DataPoint dropLine = series.dropLines;
        // With no state on there is nothing to show, so auto text is left unchanged.
        if (!isDefaultAt(doc)) {
            return;
        }
        ChartAxis marker = series.marker;
        if (marker != null) {
            DataPoint point = marker.point;
            if (point != null) {
                point.line.textProperties.autoBackground = true;
            }
        }
        if (symbol != null) {
            symbol.line.textProperties.autoBackground = true;
        }
        if (dropLine != null) {
            dropLine.line.textProperties.autoBackground = true;
        }
        boolean enabled = hasEnabledLabels(doc);
        // Each state is computed once. onlyEnabled and onlyFlagged are the two cases that get an
        // errorBars point when none exists.
        boolean onlyEnabled = enabled && !hasEmphasizedLabels(doc) && !hasVisibleLabels(doc) && !hasAnyShown(doc) && !hasFlaggedLabels(doc);
        boolean onlyFlagged = hasFlaggedLabels(doc) && !hasEmphasizedLabels(doc) && !hasVisibleLabels(doc) && !hasAnyShown(doc) && !hasEnabledLabels(doc);
        // The new errorBars point takes its text alignment from the value axis text where there is
        // one, and gets shadow and autoBackground set.
        if (symbol == null && (onlyEnabled || onlyFlagged)) {
            DataPoint base = doc.valueAxis;
            DataPoint point = createSeriesPoint(doc, (short) 0, base == null ? null : base.line);
            TextFormatRec format = point.line.textProperties;
            format.shadow = true;
            format.autoBackground = true;
            series.errorBars = point;
        }
        // A missing dropLines point is always added. It gets wrapped and autoBackground set,
        // underline from emphasized and autoColor from visible.
        if (dropLine == null) {
            DataPoint base = doc.valueAxis;
            DataPoint point = createSeriesPoint(doc, (short) 1, base != null ? base.line : null);
            TextFormatRec format = point.line.textProperties;
            format.wrapped = true;
            format.autoBackground = true;
            format.underline = hasEmphasizedLabels(doc);
            point.line.textProperties.autoColor = hasVisibleLabels(doc);
            series.dropLines = point;
        }
        // Linked labels are switched through setAutoTextAt, which skips points that show nothing.
        for (int i = 0; i < doc.cellRefs.textItems.size(); i++) {
            SeriesFlagRec ref = doc.getLabel(i).cellRef;
            if (ref != null) {
                setAutoTextAt(doc, ref.first, ref.second, true);
            }
        }
        for (int i = 0; i < doc.cellRefs.objectItems.size(); i++) {
            ChartLabel text = doc.getRecord(i).line;
            if (text != null) {
                SeriesFlagRec ref = text.cellRef;
                if (ref != null) {
                    setAutoTextAt(doc, ref.first, ref.second, true);
                }
            }
        }
    }

    /**
     * Separator for a point. The axis group's text is taken first, and the label owner group's
     * text replaces it when that group exists. A point with neither record uses the chart default.
     */
    public static String getSeparatorAt(ChartData doc, int seriesIndex, int pointIndex) {
        ChartAxis axis = resolveAxis(doc, seriesIndex, pointIndex, true);
        ChartLabel label = resolveLabel(doc, seriesIndex, pointIndex, true);
        TextLabelRec flags;
        String separator;
        if (axis != null && (flags = axis.gridlines) != null) {
            separator = flags.text;
        } else {
            separator = null;
        }
        // The owner group's text replaces the axis text even when it is null, so a label group
        // without text discards an axis separator.
        if (label != null) {
            ChartAxis owner = label.ownerObject;
            if (owner != null) {
                TextLabelRec ownerFlags = owner.gridlines;
                if (ownerFlags != null) {
                    separator = ownerFlags.text;
                }
            }
        }
        if (axis == null && label == null) {
            return getDefaultSeparator(doc);
        }
        // When no text is stored and the point shows enabled and visible but neither shown nor
        // flagged, a line break is used. For example, category name plus percentage with no stored
        // text gives a line break. Any other null text gives a comma.
        if (separator == null && !isShownAt(doc, seriesIndex, pointIndex) && isEnabledAt(doc, seriesIndex, pointIndex)
                && !isFlaggedAt(doc, seriesIndex, pointIndex) && isVisibleAt(doc, seriesIndex, pointIndex)) {
            separator = "\n";
        }
        if (separator == null) {
            return ",";
        }
        return separator;
    }

    /**
     * Chart-level separator. It reads the marker's gridlines text first, then the text of the
     * marker point's owner group, then the errorBars group, then the dropLines group. A null or
     * empty text gives a comma.
     */
    private static String getDefaultSeparator(ChartData doc) {
        ChartSeries2 series = getFirstChart(doc);
        DataPoint symbol = series.errorBars;
        DataPoint dropLine = series.dropLines;
        ChartAxis marker = series.marker;
        TextLabelRec flags;
        if (marker != null) {
            flags = marker.gridlines;
            if (flags == null) {
                DataPoint point = marker.point;
                if (point != null) {
                    flags = point.line.ownerObject.gridlines;
                } else {
                    flags = null;
                }
            }
        } else {
            flags = null;
        }
        if (flags == null) {
            ChartAxis owner;
            TextLabelRec ownerFlags;
            if (symbol == null || (owner = symbol.line.ownerObject) == null || (ownerFlags = owner.gridlines) == null) {
                if (dropLine != null) {
                    ChartAxis dropOwner = dropLine.line.ownerObject;
                    if (dropOwner != null) {
                        ownerFlags = dropOwner.gridlines;
                        if (ownerFlags != null) {
                            flags = ownerFlags;
                        }
                    }
                }
            } else {
                flags = ownerFlags;
            }
        }
        String text;
        String separator;
        if (flags != null && (text = flags.text) != null && !text.equals("")) {
            separator = flags.text;
        } else {
            separator = ",";
        }
        if (separator == null) {
            return ",";
        }
        return separator;
    }

    /**
     * Hides a point once none of its states is on. While some chart-level state is on, the axis
     * text and the label are kept but struck out; strikeout is what the per-point queries test to
     * treat a label as deleted, so the point no longer inherits. With nothing on chart-wide, the
     * axis and label are removed and the point falls back to the all-off chart state. Either way
     * the per-point display record is dropped.
     */
    private static void hidePointLabel(ChartData doc, int seriesIndex, int pointIndex) {
        ChartAxis axis = resolveAxis(doc, seriesIndex, pointIndex, false);
        ChartLabel label = resolveLabel(doc, seriesIndex, pointIndex, false);
        ChartElement format = resolveFormat(doc, seriesIndex, pointIndex, false);
        if (isDefaultAt(doc)) {
            if (axis != null) {
                ChartLabel text = axis.line;
                if (text != null) {
                    text.textProperties.strikeout = true;
                }
            }
            if (label != null) {
                label.textProperties.strikeout = true;
            }
        } else {
            if (axis != null) {
                doc.removeAxis(axis);
            }
            if (label != null) {
                doc.removeLabel(label);
            }
        }
        if (format != null) {
            format.fontInfo = null;
        }
    }

    /**
     * Per-point version of clearConflicts. An enabled point clears underline. A flagged point
     * clears shadow and underline, and if it is also visible it clears the show-value bit and bold as well.
     * Only the label's text-format bits change; the group flags are left as they are.
     */
    private static void clearPointConflicts(ChartData doc, int seriesIndex, int pointIndex) {
        ChartLabel label = resolveLabel(doc, seriesIndex, pointIndex, false);
        // The states are read through the full resolution, including the fallback to chart level,
        // before any text bit is cleared.
        boolean enabled = isEnabledAt(doc, seriesIndex, pointIndex);
        boolean flagged = isFlaggedAt(doc, seriesIndex, pointIndex);
        boolean visible = isVisibleAt(doc, seriesIndex, pointIndex);
        if (label != null) {
            if (enabled) {
                label.textProperties.underline = false;
            }
            if (flagged) {
                TextFormatRec format = label.textProperties;
                format.shadow = false;
                format.underline = false;
                if (visible) {
                    format.wrapped = false;
                    format.locked = false;
                }
            }
        }
    }

    /**
     * The id keeps the point in index and the series in both startIndex and endIndex, so the
     * format covers exactly one series. Series 2, point 5 gives index 5, start 2 and end 2.
     */
    public static ChartElement createFormat(ChartData doc, short seriesIndex, short pointIndex) {
        ChartElement format = new ChartElement(doc);
        format.id.index = pointIndex;
        format.id.endIndex = seriesIndex;
        format.id.startIndex = seriesIndex;
        return format;
    }

    /**
     * True only while some chart-level state is on and autoBackground is set on the errorBars
     * text, the dropLines text or the marker point's text, checked in that order. With every state
     * off it is false whatever the records hold.
     */
    public static boolean isAutoText(ChartData doc) {
        ChartSeries2 series = getFirstChart(doc);
        DataPoint symbol = series.errorBars;
        DataPoint dropLine = series.dropLines;
        if (isDefaultAt(doc)) {
            if (symbol != null && symbol.line.textProperties.autoBackground) {
                return true;
            }
            if (dropLine != null && dropLine.line.textProperties.autoBackground) {
                return true;
            }
            ChartAxis marker = series.marker;
            if (marker != null) {
                DataPoint point = marker.point;
                if (point != null) {
                    return point.line.textProperties.autoBackground;
                }
            }
        }
        return false;
    }

    /**
     * Per-point query, checked in this order. A deleted label always gives false. The point's axis
     * flags win next, then a set display flag. After that come the label's owner group flags, then
     * the label's show-value bit. Only when the point has neither a label nor an axis does it fall
     * back to the chart-level state. isVisibleAt, isEmphasizedAt and isEnabledAt use the same
     * order with their own flag and text bit.
     * Data labels: show value.
     */
    public static boolean isFlaggedAt(ChartData doc, int seriesIndex, int pointIndex) {
        // All three lookups use fallback, so a point without its own records inherits the
        // series-level ones.
        DisplayFlagsRec display = resolveFormat(doc, seriesIndex, pointIndex, true).fontInfo;
        ChartLabel label = resolveLabel(doc, seriesIndex, pointIndex, true);
        ChartAxis axis = resolveAxis(doc, seriesIndex, pointIndex, true);
        // A struck-out label marks a hidden point, and that overrides every inherited flag.
        if (label != null && label.textProperties.strikeout) {
            return false;
        }
        // The axis group's flag4 decides outright, true or false, before any display flag is
        // checked.
        if (axis != null) {
            TextLabelRec flags = axis.gridlines;
            if (flags != null) {
                return flags.isFlag4();
            }
        }
        // The display flag can only turn the answer on. A clear flag falls through to the group
        // flag and then the text bit.
        if (display != null && display.getFirstFlag()) {
            return true;
        }
        if (label != null) {
            ChartAxis owner = label.ownerObject;
            if (owner != null) {
                TextLabelRec flags = owner.gridlines;
                if (flags != null) {
                    return flags.isFlag4();
                }
            }
        }
        if (label != null && label.textProperties.wrapped) {
            return true;
        }
        // Only a point with neither a label nor an axis inherits the chart-level answer. A label
        // without a group or a set bit gives false.
        if (label == null && axis == null) {
            return hasFlaggedLabels(doc);
        }
        return false;
    }

    /** Data labels: show percentage. */
    public static boolean isVisibleAt(ChartData doc, int seriesIndex, int pointIndex) {
        DisplayFlagsRec display = resolveFormat(doc, seriesIndex, pointIndex, true).fontInfo;
        ChartLabel label = resolveLabel(doc, seriesIndex, pointIndex, true);
        ChartAxis axis = resolveAxis(doc, seriesIndex, pointIndex, true);
        if (label != null && label.textProperties.strikeout) {
            return false;
        }
        if (axis != null) {
            TextLabelRec flags = axis.gridlines;
            if (flags != null) {
                return flags.isFlag8();
            }
        }
        if (display != null && display.getSecondFlag()) {
            return true;
        }
        if (label != null) {
            ChartAxis owner = label.ownerObject;
            if (owner != null) {
                TextLabelRec flags = owner.gridlines;
                if (flags != null) {
                    return flags.isFlag8();
                }
            }
        }
        // autoColor is the visible bit on a label's text. The setters keep it in step with flag8
        // and the second display flag.
        if (label != null && label.textProperties.autoColor) {
            return true;
        }
        if (label == null && axis == null) {
            return hasVisibleLabels(doc);
        }
        return false;
    }

    /** Data labels: show bubble size. */
    public static boolean isEmphasizedAt(ChartData doc, int seriesIndex, int pointIndex) {
        DisplayFlagsRec display = resolveFormat(doc, seriesIndex, pointIndex, true).fontInfo;
        ChartLabel label = resolveLabel(doc, seriesIndex, pointIndex, true);
        ChartAxis axis = resolveAxis(doc, seriesIndex, pointIndex, true);
        if (label != null && label.textProperties.strikeout) {
            return false;
        }
        if (axis != null) {
            TextLabelRec flags = axis.gridlines;
            if (flags != null) {
                return flags.isFlag16();
            }
        }
        if (display != null && display.getSixthFlag()) {
            return true;
        }
        if (label != null) {
            ChartAxis owner = label.ownerObject;
            if (owner != null) {
                TextLabelRec flags = owner.gridlines;
                if (flags != null) {
                    return flags.isFlag16();
                }
            }
        }
        // underline is the emphasized bit on a label's text, kept in step with flag16 and the
        // sixth display flag.
        if (label != null && label.textProperties.underline) {
            return true;
        }
        if (label == null && axis == null) {
            return hasEmphasizedLabels(doc);
        }
        return false;
    }

    private static boolean hasFlaggedLabels(ChartData doc) {
        ChartSeries2 series = getFirstChart(doc);
        ChartElement labels = series.dataLabels;
        DisplayFlagsRec display;
        if (labels == null) {
            display = null;
        } else {
            display = labels.fontInfo;
        }
        DataPoint symbol = series.errorBars;
        DataPoint dropLine = series.dropLines;
        if (display != null && display.getFirstFlag()) {
            if (symbol != null) {
                ChartAxis owner = symbol.line.ownerObject;
                if (owner != null) {
                    TextLabelRec flags = owner.gridlines;
                    if (flags != null) {
                        return flags.isFlag4();
                    }
                }
            }
            if (dropLine != null) {
                ChartAxis owner = dropLine.line.ownerObject;
                if (owner != null) {
                    TextLabelRec flags = owner.gridlines;
                    if (flags != null) {
                        return flags.isFlag4();
                    }
                }
            }
            return true;
        }
        if (symbol != null) {
            ChartAxis owner = symbol.line.ownerObject;
            if (owner != null) {
                TextLabelRec flags = owner.gridlines;
                if (flags != null && flags.isFlag4()) {
                    return true;
                }
            }
        }
        if (dropLine != null) {
            ChartAxis owner = dropLine.line.ownerObject;
            if (owner != null) {
                TextLabelRec flags = owner.gridlines;
                if (flags != null && flags.isFlag4()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Conflicting text bits are cleared first. The shown state captured before the change is then
     * written back through setShown, which rebuilds the group that holds flag1 and walks every
     * linked label again.
     */
    private static void refreshStyles(ChartData doc, boolean wasVisible) {
        clearConflicts(doc);
        setShown(doc, wasVisible);
    }

    /**
     * True when any of the five states holds for the point. The setters use it to decide whether a
     * point needs an owner group or has to be hidden.
     */
    public static boolean isAnyShownAt(ChartData doc, int seriesIndex, int pointIndex) {
        return isEmphasizedAt(doc, seriesIndex, pointIndex) || isEnabledAt(doc, seriesIndex, pointIndex)
                || isVisibleAt(doc, seriesIndex, pointIndex) || isShownAt(doc, seriesIndex, pointIndex)
                || isFlaggedAt(doc, seriesIndex, pointIndex);
    }

    /**
     * True when any chart-level state is on. When it is false, the setters drop all chart-level
     * records, setAutoText does nothing, and hidePointLabel removes records rather than striking
     * them out.
     */
    private static boolean isDefaultAt(ChartData doc) {
        return hasEmphasizedLabels(doc) || hasEnabledLabels(doc) || hasVisibleLabels(doc) || hasAnyShown(doc) || hasFlaggedLabels(doc);
    }

    /**
     * Same order as refreshStyles, for one point: conflicts are cleared, then the captured shown
     * value is written back.
     */
    private static void refreshPointStyles(ChartData doc, int seriesIndex, int pointIndex, boolean shown) {
        clearPointConflicts(doc, seriesIndex, pointIndex);
        setShownAt(doc, seriesIndex, pointIndex, shown);
    }

    /**
     * Builds a group through buildItemGroup, plus a parent record and matching begin and end
     * wrapper records of type 18. It carries either a DataPoint, when withPoint is set, or a
     * ChartLabel text. The type argument is not read.
     */
    private static ChartAxis createAxis(ChartData doc, short type, boolean withPoint, int mode) {
        ChartAxis axis = buildItemGroup(doc, mode);
        axis.axis = new WrapperParentRecord();
        WrapperBeginRecord begin = new WrapperBeginRecord();
        begin.type = 18;
        axis.scale = begin;
        WrapperEndRecord end = new WrapperEndRecord();
        end.type = 18;
        axis.tickLabels = end;
        if (withPoint) {
            axis.point = new DataPoint(doc);
        } else {
            axis.line = new ChartLabel(doc);
        }
        return axis;
    }

    /** Data labels: show category name. */
    public static boolean isEnabledAt(ChartData doc, int seriesIndex, int pointIndex) {
        // The same resolution order as isFlaggedAt, with flag2, the fifth display flag and shadow
        // as the text bit.
        DisplayFlagsRec display = resolveFormat(doc, seriesIndex, pointIndex, true).fontInfo;
        ChartLabel label = resolveLabel(doc, seriesIndex, pointIndex, true);
        ChartAxis axis = resolveAxis(doc, seriesIndex, pointIndex, true);
        if (label != null && label.textProperties.strikeout) {
            return false;
        }
        if (axis != null) {
            TextLabelRec flags = axis.gridlines;
            if (flags != null) {
                return flags.isFlag2();
            }
        }
        if (display != null && display.getFifthFlag()) {
            return true;
        }
        if (label != null) {
            ChartAxis owner = label.ownerObject;
            if (owner != null) {
                TextLabelRec flags = owner.gridlines;
                if (flags != null) {
                    return flags.isFlag2();
                }
            }
        }
        // shadow is the enabled bit on a label's text.
        if (label != null && label.textProperties.shadow) {
            return true;
        }
        if (label == null && axis == null) {
            return hasEnabledLabels(doc);
        }
        return false;
    }

    /**
     * Per-point flagged setter; it returns true only when a new label is added to the document. It
     * writes wrapped, the owner group's flag4 and the first display flag on whatever records
     * exist. Then it creates a linked label if needed, ensures a per-point format with a display
     * record, hides the point if nothing is left on and writes shown back. With pointIndex below 0
     * it repeats for every linked point of the series.
     */
    public static boolean setFlaggedAt(ChartData doc, int seriesIndex, int pointIndex, boolean flagged) {
        // Measured before the change: a point that already showed something needs its own owner
        // group, so that its other states are kept.
        boolean wasShown = isAnyShownAt(doc, seriesIndex, pointIndex);
        ChartLabel label = resolveLabel(doc, seriesIndex, pointIndex, false);
        boolean added = true;
        boolean isNew = label == null;
        ChartElement format = resolveFormat(doc, seriesIndex, pointIndex, false);
        ChartElement baseFormat = resolveFormat(doc, seriesIndex, -1, true);
        // Shown is captured now and written back by refreshPointStyles at the end, as the steps in
        // between can replace the owner group.
        boolean shown = isShownAt(doc, seriesIndex, pointIndex);
        if (label != null) {
            TextFormatRec textFormat = label.textProperties;
            textFormat.wrapped = flagged;
            if (flagged) {
                // Turning a state on undoes an earlier hide.
                textFormat.strikeout = false;
            }
            ChartAxis owner = label.ownerObject;
            if (owner != null) {
                TextLabelRec flags = owner.gridlines;
                if (flags != null) {
                    flags.setFlag4(flagged);
                }
            }
        }
        if (format != null) {
            DisplayFlagsRec display = format.fontInfo;
            if (display != null) {
                display.setFirstFlag(flagged);
            }
        }
        if (label == null) {
            // A new label starts with only this state's bit. If the point showed nothing before,
            // no group is attached, and the bit together with the display flag carries the state.
            label = createLinkedPoint(doc, null, (short) 4, (short) seriesIndex, (short) pointIndex);
            label.textProperties.wrapped = flagged;
            if (pointIndex >= 0) {
                copyFrame(doc, seriesIndex, label, null);
            }
        }
        // A new group is first filled with all five current answers and the separator, and then
        // the flagged value is overwritten. Any standalone axis of the point is removed, because
        // the label's group now holds the state.
        if (wasShown && label.ownerObject == null) {
            ChartAxis group = buildItemGroup(doc, 2);
            syncPointFlags(doc, seriesIndex, pointIndex, group.gridlines, label.textProperties);
            label.textProperties.wrapped = flagged;
            group.gridlines.setFlag4(flagged);
            label.ownerObject = group;
            ChartAxis old = doc.getAxisAt(seriesIndex, pointIndex);
            if (old != null) {
                doc.removeAxis(old);
            }
        }
        if (isNew) {
            doc.addLabel(label);
        } else {
            added = false;
        }
        // A missing format is cloned from the series-level format and added to the series cell, so
        // the first display flag always has a record.
        if (format == null) {
            format = createLabel(doc, baseFormat, (short) seriesIndex, (short) pointIndex);
            doc.getCellAt(seriesIndex).addGroup(format);
        }
        DisplayFlagsRec display = format.fontInfo;
        if (display == null) {
            copyLabelFrom(format, baseFormat);
            display = format.fontInfo;
        }
        display.setFirstFlag(flagged);
        // If this call turned off the last state, the point is hidden.
        if (!isAnyShownAt(doc, seriesIndex, pointIndex)) {
            hidePointLabel(doc, seriesIndex, pointIndex);
        }
        refreshPointStyles(doc, seriesIndex, pointIndex, shown);
        if (pointIndex < 0) {
            // Walked from the last entry, as the recursive call can remove the one it visits.
            for (int i = doc.cellRefs.textItems.size() - 1; i >= 0; i--) {
                SeriesFlagRec ref = doc.getLabel(i).cellRef;
                if (ref != null && ref.first == seriesIndex) {
                    short point = ref.second;
                    if (point >= 0) {
                        setFlaggedAt(doc, seriesIndex, point, flagged);
                    }
                }
            }
            for (int i = doc.cellRefs.objectItems.size() - 1; i >= 0; i--) {
                ChartLabel text = doc.getRecord(i).line;
                SeriesFlagRec ref;
                if (text == null) {
                    ref = null;
                } else {
                    ref = text.cellRef;
                }
                if (ref != null && ref.first == seriesIndex) {
                    short point = ref.second;
                    if (point >= 0) {
                        setFlaggedAt(doc, seriesIndex, point, flagged);
                    }
                }
            }
        }
        return added;
    }

    /**
     * Per-point visible setter. It follows the same steps as setFlaggedAt with autoColor, flag8
     * and the second display flag. It returns true only when a new label is added to the document.
     */
    public static boolean setVisibleAt(ChartData doc, int seriesIndex, int pointIndex, boolean visible) {
        boolean wasShown = isAnyShownAt(doc, seriesIndex, pointIndex);
        ChartLabel label = resolveLabel(doc, seriesIndex, pointIndex, false);
        boolean added = true;
        boolean isNew = label == null;
        ChartElement format = resolveFormat(doc, seriesIndex, pointIndex, false);
        ChartElement baseFormat = resolveFormat(doc, seriesIndex, -1, true);
        // Captured before any record changes and written back through refreshPointStyles once the
        // group may have been rebuilt.
        boolean shown = isShownAt(doc, seriesIndex, pointIndex);
        if (label != null) {
            TextFormatRec textFormat = label.textProperties;
            textFormat.autoColor = visible;
            if (visible) {
                textFormat.strikeout = false;
            }
            ChartAxis owner = label.ownerObject;
            if (owner != null) {
                TextLabelRec flags = owner.gridlines;
                if (flags != null) {
                    flags.setFlag8(visible);
                }
            }
        }
        if (format != null) {
            DisplayFlagsRec display = format.fontInfo;
            if (display != null) {
                display.setSecondFlag(visible);
            }
        }
        if (label == null) {
            label = createLinkedPoint(doc, null, (short) 4, (short) seriesIndex, (short) pointIndex);
            label.textProperties.autoColor = visible;
            if (pointIndex >= 0) {
                copyFrame(doc, seriesIndex, label, null);
            }
        }
        // Other states of a point that already showed something are copied into the new group
        // before flag8 is set to the requested value, and the point's old axis is removed.
        if (wasShown && label.ownerObject == null) {
            ChartAxis group = buildItemGroup(doc, 2);
            syncPointFlags(doc, seriesIndex, pointIndex, group.gridlines, label.textProperties);
            label.textProperties.autoColor = visible;
            group.gridlines.setFlag8(visible);
            label.ownerObject = group;
            ChartAxis old = doc.getAxisAt(seriesIndex, pointIndex);
            if (old != null) {
                doc.removeAxis(old);
            }
        }
        if (isNew) {
            doc.addLabel(label);
        } else {
            added = false;
        }
        if (format == null) {
            format = createLabel(doc, baseFormat, (short) seriesIndex, (short) pointIndex);
            doc.getCellAt(seriesIndex).addGroup(format);
        }
        DisplayFlagsRec display = format.fontInfo;
        if (display == null) {
            copyLabelFrom(format, baseFormat);
            display = format.fontInfo;
        }
        display.setSecondFlag(visible);
        // A point left with no state is struck out or removed by hidePointLabel.
        if (!isAnyShownAt(doc, seriesIndex, pointIndex)) {
            hidePointLabel(doc, seriesIndex, pointIndex);
        }
        refreshPointStyles(doc, seriesIndex, pointIndex, shown);
        if (pointIndex < 0) {
            // Walked from the last entry, as each recursive call can add or remove labels and
            // axes.
            for (int i = doc.cellRefs.textItems.size() - 1; i >= 0; i--) {
                SeriesFlagRec ref = doc.getLabel(i).cellRef;
                if (ref != null && ref.first == seriesIndex) {
                    short point = ref.second;
                    if (point >= 0) {
                        setVisibleAt(doc, seriesIndex, point, visible);
                    }
                }
            }
            for (int i = doc.cellRefs.objectItems.size() - 1; i >= 0; i--) {
                ChartLabel text = doc.getRecord(i).line;
                SeriesFlagRec ref;
                if (text == null) {
                    ref = null;
                } else {
                    ref = text.cellRef;
                }
                if (ref != null && ref.first == seriesIndex) {
                    short point = ref.second;
                    if (point >= 0) {
                        setVisibleAt(doc, seriesIndex, point, visible);
                    }
                }
            }
        }
        return added;
    }

    /**
     * Per-point emphasized setter: underline, flag16 and the sixth display flag, following the
     * steps of setFlaggedAt. It returns true only when a new label is added to the document.
     */
    public static boolean setItemEmphasis(ChartData doc, int seriesIndex, int pointIndex, boolean emphasized) {
        boolean wasShown = isAnyShownAt(doc, seriesIndex, pointIndex);
        ChartLabel label = resolveLabel(doc, seriesIndex, pointIndex, false);
        boolean added = true;
        boolean isNew = label == null;
        ChartElement format = resolveFormat(doc, seriesIndex, pointIndex, false);
        ChartElement baseFormat = resolveFormat(doc, seriesIndex, -1, true);
        boolean shown = isShownAt(doc, seriesIndex, pointIndex);
        if (label != null) {
            TextFormatRec textFormat = label.textProperties;
            textFormat.underline = emphasized;
            if (emphasized) {
                textFormat.strikeout = false;
            }
            ChartAxis owner = label.ownerObject;
            if (owner != null) {
                TextLabelRec flags = owner.gridlines;
                if (flags != null) {
                    flags.setFlag16(emphasized);
                }
            }
        }
        if (format != null) {
            DisplayFlagsRec display = format.fontInfo;
            if (display != null) {
                display.setSixthFlag(emphasized);
            }
        }
        if (label == null) {
            label = createLinkedPoint(doc, null, (short) 4, (short) seriesIndex, (short) pointIndex);
            label.textProperties.underline = emphasized;
            if (pointIndex >= 0) {
                copyFrame(doc, seriesIndex, label, null);
            }
        }
        // Other states are copied into the new group before flag16 is overwritten, and then any
        // standalone axis of the point is dropped.
        if (wasShown && label.ownerObject == null) {
            ChartAxis group = buildItemGroup(doc, 2);
            syncPointFlags(doc, seriesIndex, pointIndex, group.gridlines, label.textProperties);
            label.textProperties.underline = emphasized;
            group.gridlines.setFlag16(emphasized);
            label.ownerObject = group;
            ChartAxis old = doc.getAxisAt(seriesIndex, pointIndex);
            if (old != null) {
                doc.removeAxis(old);
            }
        }
        if (isNew) {
            doc.addLabel(label);
        } else {
            added = false;
        }
        if (format == null) {
            format = createLabel(doc, baseFormat, (short) seriesIndex, (short) pointIndex);
            doc.getCellAt(seriesIndex).addGroup(format);
        }
        // Here a bare display record is attached first. copyLabelFrom runs only when the bounds
        // record is missing, and it replaces that display record with a new one of its own.
        DisplayFlagsRec display = format.fontInfo;
        if (display == null) {
            display = new DisplayFlagsRec();
            format.fontInfo = display;
            if (format.text == null) {
                copyLabelFrom(format, baseFormat);
                display = format.fontInfo;
            }
        }
        display.setSixthFlag(emphasized);
        // With no state left, the point is hidden before the shown value is written back.
        if (!isAnyShownAt(doc, seriesIndex, pointIndex)) {
            hidePointLabel(doc, seriesIndex, pointIndex);
        }
        refreshPointStyles(doc, seriesIndex, pointIndex, shown);
        if (pointIndex < 0) {
            for (int i = doc.cellRefs.textItems.size() - 1; i >= 0; i--) {
                SeriesFlagRec ref = doc.getLabel(i).cellRef;
                if (ref != null && ref.first == seriesIndex) {
                    short point = ref.second;
                    if (point >= 0) {
                        setItemEmphasis(doc, seriesIndex, point, emphasized);
                    }
                }
            }
            for (int i = doc.cellRefs.objectItems.size() - 1; i >= 0; i--) {
                ChartLabel text = doc.getRecord(i).line;
                SeriesFlagRec ref;
                if (text == null) {
                    ref = null;
                } else {
                    ref = text.cellRef;
                }
                if (ref != null && ref.first == seriesIndex) {
                    short point = ref.second;
                    if (point >= 0) {
                        setItemEmphasis(doc, seriesIndex, point, emphasized);
                    }
                }
            }
        }
        return added;
    }

    /**
     * A struck-out label gives false. For a point that shows some state, the axis text's
     * autoBackground wins over the label's, and with neither it uses the chart-level isAutoText. A
     * point that shows nothing also uses the chart level.
     */
    public static boolean isAutoTextAt(ChartData doc, int seriesIndex, int pointIndex) {
        ChartAxis axis = resolveAxis(doc, seriesIndex, pointIndex, true);
        ChartLabel label = resolveLabel(doc, seriesIndex, pointIndex, true);
        if (label != null && label.textProperties.strikeout) {
            return false;
        }
        if (isAnyShownAt(doc, seriesIndex, pointIndex)) {
            ChartLabel text;
            TextFormatRec format;
            if (axis != null && (text = axis.line) != null) {
                format = text.textProperties;
            } else {
                if (label == null) {
                    return isAutoText(doc);
                }
                format = label.textProperties;
            }
            return format.autoBackground;
        }
        return isAutoText(doc);
    }

    private static boolean hasEmphasizedLabels(ChartData doc) {
        ChartSeries2 series = getFirstChart(doc);
        ChartElement labels = series.dataLabels;
        DisplayFlagsRec display;
        if (labels == null) {
            display = null;
        } else {
            display = labels.fontInfo;
        }
        DataPoint symbol = series.errorBars;
        DataPoint dropLine = series.dropLines;
        if (display != null && display.getSixthFlag()) {
            if (symbol != null) {
                ChartAxis owner = symbol.line.ownerObject;
                if (owner != null) {
                    TextLabelRec flags = owner.gridlines;
                    if (flags != null) {
                        return flags.isFlag16();
                    }
                }
            }
            if (dropLine != null) {
                ChartAxis owner = dropLine.line.ownerObject;
                if (owner != null) {
                    TextLabelRec flags = owner.gridlines;
                    if (flags != null) {
                        return flags.isFlag16();
                    }
                }
            }
            return true;
        }
        if (symbol != null) {
            ChartAxis owner = symbol.line.ownerObject;
            if (owner != null) {
                TextLabelRec flags = owner.gridlines;
                if (flags != null && flags.isFlag16()) {
                    return true;
                }
            }
        }
        if (dropLine != null) {
            ChartAxis owner = dropLine.line.ownerObject;
            if (owner != null) {
                TextLabelRec flags = owner.gridlines;
                if (flags != null && flags.isFlag16()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Makes a chart-level point of the given type. The callers use type 0 for errorBars and type 1
     * for dropLines. Alignment, rotation and font color are copied from the template text when
     * there is one, and its formatInfo is cloned, or new when it has none. Paint mode is set to 2.
     * Type 1 also gets a mode-4 SeriesFlagRec whose first and second are not set here.
     */
    private static DataPoint createSeriesPoint(ChartData doc, short type, ChartLabel template) {
        DataPoint point = new DataPoint(doc);
        ChartLabel line = point.line;
        TextFormatRec format = line.textProperties;
        point.properties.type = type;
        if (template != null) {
            TextFormatRec source = template.textProperties;
            format.horizontalAlign = source.horizontalAlign;
            format.verticalAlign = source.verticalAlign;
            format.textRotation = source.textRotation;
            format.fontColor = source.fontColor;
            format.rotationIndex = source.rotationIndex;
            SimpleRec properties = template.formatInfo;
            line.formatInfo = properties != null ? (SimpleRec) properties.clone() : new SimpleRec();
        }
        line.paintInfo.mode = 2;
        if (type == 1) {
            SeriesFlagRec link = new SeriesFlagRec();
            link.mode = 4;
            line.cellRef = link;
        }
        return point;
    }

    /**
     * Per-point enabled setter: shadow, flag2 and the fifth display flag, following the steps of
     * setFlaggedAt. It returns true only when a new label is added to the document.
     */
    public static boolean setEnabledAt(ChartData doc, int seriesIndex, int pointIndex, boolean enabled) {
        boolean wasShown = isAnyShownAt(doc, seriesIndex, pointIndex);
        ChartLabel label = resolveLabel(doc, seriesIndex, pointIndex, false);
        ChartElement format = resolveFormat(doc, seriesIndex, pointIndex, false);
        boolean added = true;
        ChartElement baseFormat = resolveFormat(doc, seriesIndex, -1, true);
        boolean isNew = label == null;
        boolean shown = isShownAt(doc, seriesIndex, pointIndex);
        if (label != null) {
            TextFormatRec textFormat = label.textProperties;
            textFormat.shadow = enabled;
            if (enabled) {
                textFormat.strikeout = false;
            }
            ChartAxis owner = label.ownerObject;
            if (owner != null) {
                TextLabelRec flags = owner.gridlines;
                if (flags != null) {
                    flags.setFlag2(enabled);
                }
            }
        }
        if (format != null) {
            DisplayFlagsRec display = format.fontInfo;
            if (display != null) {
                display.setFifthFlag(enabled);
            }
        }
        if (label == null) {
            label = createLinkedPoint(doc, null, (short) 4, (short) seriesIndex, (short) pointIndex);
            label.textProperties.shadow = enabled;
            if (pointIndex >= 0) {
                copyFrame(doc, seriesIndex, label, null);
            }
        }
        // A point that already showed something gets a group filled with its current states; flag2
        // and shadow then take the requested value, and any standalone axis is removed.
        if (wasShown && label.ownerObject == null) {
            ChartAxis group = buildItemGroup(doc, 2);
            syncPointFlags(doc, seriesIndex, pointIndex, group.gridlines, label.textProperties);
            label.textProperties.shadow = enabled;
            group.gridlines.setFlag2(enabled);
            label.ownerObject = group;
            ChartAxis old = doc.getAxisAt(seriesIndex, pointIndex);
            if (old != null) {
                doc.removeAxis(old);
            }
        }
        if (isNew) {
            doc.addLabel(label);
        } else {
            added = false;
        }
        if (format == null) {
            format = createLabel(doc, baseFormat, (short) seriesIndex, (short) pointIndex);
            doc.getCellAt(seriesIndex).addGroup(format);
        }
        DisplayFlagsRec display = format.fontInfo;
        if (display == null) {
            copyLabelFrom(format, baseFormat);
            display = format.fontInfo;
        }
        display.setFifthFlag(enabled);
        // When enabled was the last state on, the point is hidden.
        if (!isAnyShownAt(doc, seriesIndex, pointIndex)) {
            hidePointLabel(doc, seriesIndex, pointIndex);
        }
        refreshPointStyles(doc, seriesIndex, pointIndex, shown);
        if (pointIndex < 0) {
            for (int i = doc.cellRefs.textItems.size() - 1; i >= 0; i--) {
                SeriesFlagRec ref = doc.getLabel(i).cellRef;
                if (ref != null && ref.first == seriesIndex) {
                    short point = ref.second;
                    if (point >= 0) {
                        setEnabledAt(doc, seriesIndex, point, enabled);
                    }
                }
            }
            for (int i = doc.cellRefs.objectItems.size() - 1; i >= 0; i--) {
                ChartLabel text = doc.getRecord(i).line;
                SeriesFlagRec ref;
                if (text == null) {
                    ref = null;
                } else {
                    ref = text.cellRef;
                }
                if (ref != null && ref.first == seriesIndex) {
                    short point = ref.second;
                    if (point >= 0) {
                        setEnabledAt(doc, seriesIndex, point, enabled);
                    }
                }
            }
        }
        return added;
    }

    /**
     * The index argument is not used; the block's properties index is always -1.
     */
    public static TextBlock createTextBlock(ChartData doc, int index) {
        TextBlock block = new TextBlock(doc);
        block.properties.index = -1;
        return block;
    }

    /**
     * Fills a new group's flags with the point's five current answers and its separator, then
     * derives the text bits from those flags. Example: enabled and visible on, the rest off, gives
     * shadow, autoColor and locked true and wrapped and underline false. autoBackground comes from
     * isAutoTextAt.
     */
    private static void syncPointFlags(ChartData doc, int seriesIndex, int pointIndex, TextLabelRec flags, TextFormatRec format) {
        flags.setFlag1(isShownAt(doc, seriesIndex, pointIndex));
        flags.setFlag2(isEnabledAt(doc, seriesIndex, pointIndex));
        flags.setFlag4(isFlaggedAt(doc, seriesIndex, pointIndex));
        flags.setFlag8(isVisibleAt(doc, seriesIndex, pointIndex));
        flags.setFlag16(isEmphasizedAt(doc, seriesIndex, pointIndex));
        flags.setText(getSeparatorAt(doc, seriesIndex, pointIndex));
        format.shadow = flags.isFlag2();
        format.wrapped = flags.isFlag4();
        format.locked = flags.isFlag8() && flags.isFlag2();
        format.autoColor = flags.isFlag8();
        format.underline = flags.isFlag16();
        format.autoBackground = isAutoTextAt(doc, seriesIndex, pointIndex);
    }

    /**
     * Stores the separator in the owner group of the point's label, otherwise in the axis group.
     * When neither group exists, the records are first materialized as in setAutoTextAt and the
     * text then goes into whichever group exists. Points that show nothing are skipped. With
     * pointIndex below 0 every linked point of the series gets the same text.
     */
    public static void setSeparatorAt(ChartData doc, int seriesIndex, int pointIndex, String separator) {
        if (!isAnyShownAt(doc, seriesIndex, pointIndex)) {
            return;
        }
        ChartLabel label = resolveLabel(doc, seriesIndex, pointIndex, false);
        ChartAxis axis = resolveAxis(doc, seriesIndex, pointIndex, false);
        ChartAxis owner;
        TextLabelRec flags;
        if (label == null || (owner = label.ownerObject) == null || (flags = owner.gridlines) == null) {
            if (axis != null && (flags = axis.gridlines) != null) {
                flags.setText(separator);
            } else {
                // Materialize the point's own label records from the inherited state.
                boolean emphasized = isEmphasizedAt(doc, seriesIndex, pointIndex);
                boolean enabled = isEnabledAt(doc, seriesIndex, pointIndex);
                boolean visible = isVisibleAt(doc, seriesIndex, pointIndex);
                boolean shown = isShownAt(doc, seriesIndex, pointIndex);
                boolean flagged = isFlaggedAt(doc, seriesIndex, pointIndex);
                setItemEmphasis(doc, seriesIndex, pointIndex, emphasized);
                setEnabledAt(doc, seriesIndex, pointIndex, enabled);
                setVisibleAt(doc, seriesIndex, pointIndex, visible);
                setShownAt(doc, seriesIndex, pointIndex, shown);
                setFlaggedAt(doc, seriesIndex, pointIndex, flagged);
                ChartLabel newLabel = resolveLabel(doc, seriesIndex, pointIndex, false);
                ChartAxis newAxis = resolveAxis(doc, seriesIndex, pointIndex, false);
                ChartAxis newOwner;
                TextLabelRec newFlags;
                // After materializing, the label's owner group is preferred again and the axis
                // group is used only when the label has none.
                if (newLabel == null || (newOwner = newLabel.ownerObject) == null || (newFlags = newOwner.gridlines) == null) {
                    if (newAxis != null) {
                        newFlags = newAxis.gridlines;
                        if (newFlags != null) {
                            newFlags.setText(separator);
                        }
                    }
                } else {
                    newFlags.setText(separator);
                }
                if (pointIndex >= 0) {
                    copyFrame(doc, seriesIndex, newLabel, newAxis);
                }
            }
        } else {
            flags.setText(separator);
        }
        if (pointIndex < 0) {
            int labelCount = doc.cellRefs.textItems.size();
            for (int i = 0; i < labelCount; i++) {
                SeriesFlagRec ref = doc.getLabel(i).cellRef;
                if (ref != null && ref.first == seriesIndex) {
                    short point = ref.second;
                    if (point >= 0) {
                        setSeparatorAt(doc, seriesIndex, point, separator);
                    }
                }
            }
            int axisCount = doc.cellRefs.objectItems.size();
            for (int i = 0; i < axisCount; i++) {
                ChartLabel text = doc.getRecord(i).line;
                SeriesFlagRec ref;
                if (text == null) {
                    ref = null;
                } else {
                    ref = text.cellRef;
                }
                if (ref != null && ref.first == seriesIndex) {
                    short point = ref.second;
                    if (point >= 0) {
                        setSeparatorAt(doc, seriesIndex, point, separator);
                    }
                }
            }
        }
    }

    /**
     * Copies the series-level frame, textBody, onto the given point label and axis text as clones.
     * The series label's frame is applied first and the series axis text's frame second, so when
     * both exist the axis frame wins. A null label or axis argument is skipped.
     */
    private static void copyFrame(ChartData doc, int seriesIndex, ChartLabel label, ChartAxis axis) {
        ChartLabel seriesLabel = resolveLabel(doc, seriesIndex, -1, false);
        ChartAxis seriesAxis = resolveAxis(doc, seriesIndex, -1, false);
        if (seriesLabel != null) {
            ChartObject frame = seriesLabel.textBody;
            if (frame != null) {
                if (label != null) {
                    label.textBody = (AreaFormat) frame.clone();
                }
                if (axis != null) {
                    ChartLabel text = axis.line;
                    if (text != null) {
                        text.textBody = (AreaFormat) seriesLabel.textBody.clone();
                    }
                }
            }
        }
        if (seriesAxis != null) {
            ChartLabel text = seriesAxis.line;
            if (text != null) {
                ChartObject frame = text.textBody;
                if (frame != null) {
                    if (label != null) {
                        label.textBody = (AreaFormat) frame.clone();
                    }
                    if (axis != null) {
                        ChartLabel axisText = axis.line;
                        if (axisText != null) {
                            axisText.textBody = (AreaFormat) seriesAxis.line.textBody.clone();
                        }
                    }
                }
            }
        }
    }

    /**
     * Chart-level counterpart of syncPointFlags. It fills a new group from the has* answers and
     * the default separator and derives shadow, wrapped, locked, autoColor and underline the same
     * way. autoBackground comes from isAutoText.
     */
    private static void syncFlags(ChartData doc, TextLabelRec flags, TextFormatRec format) {
        flags.setFlag1(hasAnyShown(doc));
        flags.setFlag2(hasEnabledLabels(doc));
        flags.setFlag4(hasFlaggedLabels(doc));
        flags.setFlag8(hasVisibleLabels(doc));
        flags.setFlag16(hasEmphasizedLabels(doc));
        flags.setText(getDefaultSeparator(doc));
        format.shadow = flags.isFlag2();
        format.wrapped = flags.isFlag4();
        format.locked = flags.isFlag8() && flags.isFlag2();
        format.autoColor = flags.isFlag8();
        format.underline = flags.isFlag16();
        format.autoBackground = isAutoText(doc);
    }

    /**
     * Chart-wide shown state: flag1 on the groups, then every linked label through setShownAt.
     * Shown has no display flag. When only enabled is on among the others it goes on errorBars,
     * and when emphasized, visible or flagged is on it goes on dropLines. When nothing else is on,
     * a marker axis with a point is created to carry flag1 alone.
     */
    public static void setShown(ChartData doc, boolean shown) {
        ChartSeries2 series = getFirstChart(doc);
        DataPoint symbol = series.errorBars;
        DataPoint dropLine = series.dropLines;

        if (symbol != null) {
            ChartAxis group = symbol.line.ownerObject;
            if (group != null && group.gridlines != null) {
                group.gridlines.setFlag1(shown);
            }
        }

        if (dropLine != null) {
            ChartAxis group2 = dropLine.line.ownerObject;
            if (group2 != null && group2.gridlines != null) {
                group2.gridlines.setFlag1(shown);
            }
        }

        if (!hasEmphasizedLabels(doc) && !hasVisibleLabels(doc) && !hasFlaggedLabels(doc)) {
            if (!hasEnabledLabels(doc)) {
                // The mode-3 marker holds a point, which hasAnyShown and getDefaultSeparator look
                // for.
                ChartAxis marker = createAxis(doc, (short) 18, true, 3);
                marker.gridlines.setFlag1(shown);
                series.marker = marker;
            } else {
                if (symbol == null) {
                    symbol = createSeriesPoint(doc, (short) 0, doc.valueAxis == null ? null : doc.valueAxis.line);
                }
                ChartAxis style = symbol.line.ownerObject;
                if (style == null) {
                    style = buildItemGroup(doc, 4);
                }
                syncFlags(doc, style.gridlines, symbol.line.textProperties);
                style.gridlines.setFlag1(shown);
                if (series.errorBars == null) {
                    series.errorBars = symbol;
                }
                if (series.errorBars.line.ownerObject == null) {
                    series.errorBars.line.ownerObject = style;
                }
                series.marker = null;
            }
        } else {
            if (dropLine == null) {
                dropLine = createSeriesPoint(doc, (short) 1, doc.valueAxis == null ? null : doc.valueAxis.line);
            }
            ChartAxis style2 = dropLine.line.ownerObject;
            if (style2 == null) {
                style2 = buildItemGroup(doc, 4);
            }
            syncFlags(doc, style2.gridlines, dropLine.line.textProperties);
            style2.gridlines.setFlag1(shown);
            if (series.dropLines == null) {
                series.dropLines = dropLine;
            }
            if (series.dropLines.line.ownerObject == null) {
                series.dropLines.line.ownerObject = style2;
            }
            series.errorBars = null;
            series.marker = null;
        }

        // Setting shown false with nothing else on leaves no chart-level records, the new marker
        // included.
        if (!isDefaultAt(doc)) {
            resetItemFlags(doc);
        }

        // Conflicts are cleared here directly; this setter is itself what refreshStyles calls, so
        // there is no captured shown value to restore.
        clearConflicts(doc);

        for (int i = 0; i < doc.cellRefs.textItems.size(); i++) {
            SeriesFlagRec ref = doc.getLabel(i).cellRef;
            if (ref != null) {
                setShownAt(doc, ref.first, ref.second, shown);
            }
        }

        for (int i = 0; i < doc.cellRefs.objectItems.size(); i++) {
            ChartLabel cellLabel2 = doc.getRecord(i).line;
            if (cellLabel2 != null) {
                SeriesFlagRec ref2 = cellLabel2.cellRef;
                if (ref2 != null) {
                    setShownAt(doc, ref2.first, ref2.second, shown);
                }
            }
        }
    }

    /**
     * Gives the target a new display record, replacing any existing one. It fills title, bounds,
     * legend and marker records only where they are null, cloning them from source or creating new
     * ones. Unlike createLabel it never sets the link and never overwrites a record that is
     * present.
     */
    public static void copyLabelFrom(ChartElement target, ChartElement source) {
        target.fontInfo = new DisplayFlagsRec();
        new LineFormatRec((short) 0);
        new BoundsRec();
        new LabelRecord();
        new MarkerFormatRecord();
        LineFormatRec lineFormat;
        BoundsRec bounds;
        LabelRecord labelFormat;
        MarkerFormatRecord markerFormat;
        if (source != null) {
            LineFormatRec srcLine = source.title;
            lineFormat = srcLine == null ? new LineFormatRec((short) 0) : (LineFormatRec) srcLine.clone();
            BoundsRec srcBounds = source.text;
            bounds = srcBounds == null ? new BoundsRec() : (BoundsRec) srcBounds.clone();
            LabelRecord srcLabel = source.legend;
            labelFormat = srcLabel == null ? new LabelRecord() : (LabelRecord) srcLabel.clone();
            MarkerFormatRecord srcMarker = source.shapeInfo;
            markerFormat = srcMarker == null ? new MarkerFormatRecord() : (MarkerFormatRecord) srcMarker.clone();
        } else {
            lineFormat = new LineFormatRec((short) 0);
            bounds = new BoundsRec();
            labelFormat = new LabelRecord();
            markerFormat = new MarkerFormatRecord();
        }
        if (target.title == null) {
            target.title = lineFormat;
        }
        if (target.text == null) {
            target.text = bounds;
        }
        if (target.legend == null) {
            target.legend = labelFormat;
        }
        if (target.shapeInfo == null) {
            target.shapeInfo = markerFormat;
        }
    }

    /**
     * Maps the color, taken at alpha 255, to the nearest palette entry. It stores the entry's byte
     * index, that entry's RGB and the original MSOColor, so readers of either the index or the
     * full color see the same choice.
     */
    public static void applyLineColor(LineFormatRec format, MSOColor color, ColorPalette palette, DrawingContainer container) {
        byte index = palette.findNearestIndex(color.toColorWithAlpha(container, 255));
        format.lineColorIndex = (short) index;
        format.colorValue = palette.getColor(index).getRGB();
        format.color = color;
    }

    /**
     * Uses the same palette mapping as applyLineColor. foreground selects the fore or back fields,
     * and each stores the palette Color object together with the index and the MSOColor.
     */
    public static void applyMarkerColor(MarkerFormatRecord format, MSOColor color, ColorPalette palette, DrawingContainer container, boolean foreground) {
        byte index = palette.findNearestIndex(color.toColorWithAlpha(container, 255));
        if (foreground) {
            format.foreColorIndex = (short) index;
            format.foreColor = palette.getColor(index);
            format.foreMsoColor = color;
            return;
        }
        format.backColorIndex = (short) index;
        format.backColor = palette.getColor(index);
        format.backMsoColor = color;
    }

    /**
     * Types 0 to 5 each set a regression type and an order. Any other type leaves the trend line
     * unchanged.
     */
    public static void setLegendType(LegendInfo legend, byte type) {
        switch (type) {
            case 0:
                legend.type = 0;
                legend.order = 1;
                break;
            case 1:
                legend.type = 2;
                legend.order = 2;
                break;
            case 2:
                legend.type = 0;
                legend.order = 3;
                break;
            case 3:
                legend.type = 3;
                legend.order = 1;
                break;
            case 4:
                legend.type = 1;
                legend.order = 1;
                break;
            case 5:
                legend.type = 4;
                legend.order = 2;
                break;
            default:
                break;
        }
    }

    public static boolean hasVisibleLabels(ChartData doc) {
        ChartSeries2 series = getFirstChart(doc);
        ChartElement labels = series.dataLabels;
        DisplayFlagsRec display;
        if (labels == null) {
            display = null;
        } else {
            display = labels.fontInfo;
        }
        DataPoint symbol = series.errorBars;
        DataPoint dropLine = series.dropLines;
        // The same pattern as hasEnabledLabels, using the second display flag and flag8.
        if (display != null && display.getSecondFlag()) {
            if (symbol != null) {
                ChartAxis owner = symbol.line.ownerObject;
                if (owner != null) {
                    TextLabelRec flags = owner.gridlines;
                    if (flags != null) {
                        return flags.isFlag8();
                    }
                }
            }
            if (dropLine != null) {
                ChartAxis owner = dropLine.line.ownerObject;
                if (owner != null) {
                    TextLabelRec flags = owner.gridlines;
                    if (flags != null) {
                        return flags.isFlag8();
                    }
                }
            }
            return true;
        }
        if (symbol != null) {
            ChartAxis owner = symbol.line.ownerObject;
            if (owner != null) {
                TextLabelRec flags = owner.gridlines;
                if (flags != null && flags.isFlag8()) {
                    return true;
                }
            }
        }
        if (dropLine != null) {
            ChartAxis owner = dropLine.line.ownerObject;
            if (owner != null) {
                TextLabelRec flags = owner.gridlines;
                if (flags != null && flags.isFlag8()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike the other per-point queries, shown has no display flag and no text-format bit. It is
     * read only from flag1 on the axis or on the label's owner group. A deleted axis text also
     * hides it.
     * Data labels: show series name.
     */
    public static boolean isShownAt(ChartData doc, int seriesIndex, int pointIndex) {
        ChartLabel label = resolveLabel(doc, seriesIndex, pointIndex, true);
        ChartAxis axis = resolveAxis(doc, seriesIndex, pointIndex, true);
        if (label != null && label.textProperties.strikeout) {
            return false;
        }
        // A struck-out axis text marks a point hidden by hidePointLabel while the axis record
        // itself is kept.
        if (axis != null) {
            ChartLabel text = axis.line;
            if (text != null && text.textProperties.strikeout) {
                return false;
            }
        }
        if (axis != null) {
            TextLabelRec flags = axis.gridlines;
            if (flags != null) {
                return flags.isFlag1();
            }
        }
        if (label != null) {
            ChartAxis owner = label.ownerObject;
            if (owner != null) {
                TextLabelRec flags = owner.gridlines;
                if (flags != null) {
                    return flags.isFlag1();
                }
            }
        }
        // Only with neither record does the chart-level answer apply. A label without an owner
        // group gives false, as shown has no text bit to fall back on.
        if (axis == null && label == null) {
            return hasAnyShown(doc);
        }
        return false;
    }

    /**
     * Per-point shown setter; it returns true only when a new label is added. If the point already
     * showed something, shown goes into the label's owner group, and the label and group are
     * created as needed, with the other states synced into a new group. If it showed nothing, a
     * standalone axis is added whose text is linked to the point, and it holds flag1 alone. Then
     * the point is hidden if nothing is on, conflicts are cleared, and for pointIndex below 0
     * every linked point follows.
     */
    public static boolean setShownAt(ChartData doc, int seriesIndex, int pointIndex, boolean shown) {
        boolean wasShown = isAnyShownAt(doc, seriesIndex, pointIndex);
        ChartLabel label = resolveLabel(doc, seriesIndex, pointIndex, false);
        boolean added = true;
        boolean isNew = label == null;
        ChartElement format = resolveFormat(doc, seriesIndex, pointIndex, false);
        ChartElement baseFormat = resolveFormat(doc, seriesIndex, -1, true);
        if (label != null) {
            ChartAxis owner = label.ownerObject;
            if (owner != null) {
                TextLabelRec flags = owner.gridlines;
                if (flags != null) {
                    flags.setFlag1(shown);
                }
            }
        }
        // Turning shown on undoes strikeout on an existing label.
        if (shown && label != null) {
            label.textProperties.strikeout = false;
        }
        if (wasShown) {
            if (label == null) {
                label = createLinkedPoint(doc, null, (short) 4, (short) seriesIndex, (short) pointIndex);
                if (pointIndex >= 0) {
                    copyFrame(doc, seriesIndex, label, null);
                }
            }
            ChartAxis group = label.ownerObject;
            if (group == null) {
                group = buildItemGroup(doc, 2);
            }
            // The group, existing or new, is refreshed with every current answer, and flag1 then
            // takes the requested value.
            syncPointFlags(doc, seriesIndex, pointIndex, group.gridlines, label.textProperties);
            group.gridlines.setFlag1(shown);
            if (label.ownerObject == null) {
                label.ownerObject = group;
            }
            if (isNew) {
                doc.addLabel(label);
            } else {
                added = false;
            }
        } else {
            // A mode-1 axis carrying a text rather than a point. The text holds the cellRef, which
            // is how the chart-wide loops over objectItems find this axis again.
            ChartAxis axis = createAxis(doc, (short) 18, false, 1);
            axis.gridlines.setFlag1(shown);
            SeriesFlagRec link = new SeriesFlagRec();
            link.mode = 4;
            short linkSeries = link.first = (short) seriesIndex;
            short linkPoint = link.second = (short) pointIndex;
            axis.line.cellRef = link;
            if (pointIndex >= 0) {
                copyFrame(doc, seriesIndex, null, axis);
            }
            doc.addAxis(axis);
            if (format == null) {
                format = createLabel(doc, baseFormat, linkSeries, linkPoint);
                doc.getCellAt(seriesIndex).addGroup(format);
            }
            // Missing records are filled from the series format, but the display record is removed
            // again, so the queries fall through to the group flags.
            if (format.fontInfo == null) {
                copyLabelFrom(format, baseFormat);
                format.fontInfo = null;
            }
            added = false;
        }
        if (!isAnyShownAt(doc, seriesIndex, pointIndex)) {
            hidePointLabel(doc, seriesIndex, pointIndex);
        }
        // Only conflicts are cleared here: shown is the value just written, so there is nothing to
        // restore.
        clearPointConflicts(doc, seriesIndex, pointIndex);
        if (pointIndex < 0) {
            for (int i = doc.cellRefs.textItems.size() - 1; i >= 0; i--) {
                SeriesFlagRec ref = doc.getLabel(i).cellRef;
                if (ref != null && ref.first == seriesIndex) {
                    short point = ref.second;
                    if (point >= 0) {
                        setShownAt(doc, seriesIndex, point, shown);
                    }
                }
            }
            for (int i = doc.cellRefs.objectItems.size() - 1; i >= 0; i--) {
                ChartLabel text = doc.getRecord(i).line;
                SeriesFlagRec ref;
                if (text == null) {
                    ref = null;
                } else {
                    ref = text.cellRef;
                }
                if (ref != null && ref.first == seriesIndex) {
                    short point = ref.second;
                    if (point >= 0) {
                        setShownAt(doc, seriesIndex, point, shown);
                    }
                }
            }
        }
        return added;
    }

    /**
     * Decides from the first series' formulas whether the source data has a header cell; with no
     * series or no values formula the answer is false. The values formula is in shadowFormat, the
     * categories in fillFormat and the titles in borderFormat.
     */
    public static boolean hasHeaderCell(Spreadsheet book, ChartData doc) {
        if (doc.getCellCount() == 0) {
            return false;
        }
        byte[] valuesFormula = doc.getCellAt(0).shadowFormat.data;
        if (valuesFormula == null) {
            return false;
        }
        // Only a CellRegion result is used, and only its first area; any other result gives false.
        Object parsedValues = book.getFormulaTable().getFunctions().evaluateDefault(valuesFormula);
        if (parsedValues != null && parsedValues instanceof CellRegion) {
            CellRange values = ((CellRegion) parsedValues).getAreaAt(0);
            if (values.isSingleCol()) {
                byte[] categoriesFormula = doc.getCellAt(0).fillFormat.data;
                CellRange titles = null;
                Object parsedCategories;
                CellRange categories;
                if (categoriesFormula != null
                        && (parsedCategories = book.getFormulaTable().getFunctions().evaluateDefault(categoriesFormula)) != null
                        && parsedCategories instanceof CellRegion) {
                    categories = ((CellRegion) parsedCategories).getAreaAt(0);
                } else {
                    categories = null;
                }
                byte[] titleFormula = doc.getCellAt(0).borderFormat.data;
                if (titleFormula != null) {
                    Object parsedTitle = book.getFormulaTable().getFunctions().evaluateDefault(titleFormula);
                    if (parsedTitle != null && parsedTitle instanceof CellRegion) {
                        titles = ((CellRegion) parsedTitle).getAreaAt(0);
                    }
                }
                // A single-column values area with neither categories nor titles gives true.
                if (categories == null && titles == null) {
                    return true;
                }
                // For a single column, the column to the left of the values is compared. Example:
                // values in column 3 and categories starting in column 2 give true. With titles in
                // column 2 and no categories the answer is false.
                int before = values.firstCol - 1;
                if (categories != null) {
                    return before == categories.firstCol;
                }
                return before != titles.firstCol;
            }
            // A values area that spans several columns counts only when it is a single row.
            return values.isSingleRow();
        }
        return false;
    }

    /**
     * Chart-level version of clearPointConflicts. Enabled clears underline on errorBars, flagged
     * clears shadow and underline on dropLines, and flagged together with visible also clears
     * wrapped and locked there. Only text bits change; the group flags stay as they are.
     */
    private static void clearConflicts(ChartData doc) {
        ChartSeries2 series = getFirstChart(doc);
        DataPoint symbol = series.errorBars;
        DataPoint dropLine = series.dropLines;
        boolean enabled = hasEnabledLabels(doc);
        boolean flagged = hasFlaggedLabels(doc);
        boolean visible = hasVisibleLabels(doc);
        if (symbol != null && enabled) {
            symbol.line.textProperties.underline = false;
        }
        if (dropLine != null && flagged) {
            TextFormatRec format = dropLine.line.textProperties;
            format.shadow = false;
            format.underline = false;
            if (visible) {
                format.wrapped = false;
                format.locked = false;
            }
        }
    }
}
