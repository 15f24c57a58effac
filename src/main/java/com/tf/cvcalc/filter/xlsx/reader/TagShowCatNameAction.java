/*
 * Turns on the category-name part of chart data labels when val is true, at point, last-series or
 * chart-group scope depending on the parent and ancestor elements. ChartFormatUtil.setEnabledAt or
 * setEnabled does the change. Labels reported as changed then receive the importer's default font
 * color. Pivot charts and a false val change nothing.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.util.ChartFormatUtil;

import org.xml.sax.Attributes;

/**
 * showCatName element
 */
class TagShowCatNameAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagShowCatNameAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String tag, Attributes attrs) {
        // Pivot charts return before any attribute is read.
        if (this.drawingMLChartImporter.axisInformation.isPivot) return;

        // val = true, false
        String showCatNameAttr = attrs.getValue("val");

        boolean isShowCatName = XlsxReadUtil.isTrue(showCatNameAttr);

        // A false value is not written, so an earlier true from another element stays in place.
        if (isShowCatName) {
            // c:dLbl
            if (drawingMLChartImporter.getParent().equals("dLbl")) {
                // The last series cell (getCellCount() - 1) with currentDataIdx identifies the
                // point whose dLbl is being applied. Default font color follows only when
                // setEnabledAt returns true and a label exists there.
                boolean toSet = ChartFormatUtil.setEnabledAt(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getCellCount() - 1, drawingMLChartImporter.axisInformation.currentDataIdx, isShowCatName);
                ChartLabel ctl = drawingMLChartImporter.chartDoc.getLabelAt(drawingMLChartImporter.chartDoc.getCellCount() - 1, drawingMLChartImporter.axisInformation.currentDataIdx);
                if (toSet && ctl != null) {
                    drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(ctl);
                }
            } else if (drawingMLChartImporter.getParent().equals("dLbls")) {
                // c:ser
                if (drawingMLChartImporter.getAncestor().equals("ser")) {
                    // Series scope uses -1 as the point index for the last series cell, for both
                    // the setter and the label lookup.
                    boolean toSet = ChartFormatUtil.setEnabledAt(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getCellCount() - 1, -1, isShowCatName);
                    ChartLabel ctl = drawingMLChartImporter.chartDoc.getLabelAt(drawingMLChartImporter.chartDoc.getCellCount() - 1, -1);
                    if (toSet && ctl != null) {
                        drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(ctl);
                    }
                } else if (drawingMLChartImporter.getAncestor().length() > 5 && drawingMLChartImporter.getAncestor().substring(drawingMLChartImporter.getAncestor().length() - 5).equals("Chart")) {
                    // ...Chart
                    if (drawingMLChartImporter.axisInformation.labelFlagSet.isEmpty()) {
                        // For an ancestor longer than five characters ending in "Chart", such as
                        // "pieChart", an empty labelFlagSet means the whole chart is set at once.
                        // The default style is then applied to item 0 of series 0, which has to
                        // exist.
                        ChartFormatUtil.setEnabled(drawingMLChartImporter.chartDoc, isShowCatName);

                        // apply default style
                        drawingMLChartImporter.applyDefaultStyleFontColorToChartFormatDoc(drawingMLChartImporter.chartDoc.getSeries(0).getItem(0));
                    } else {
                        // When labelFlagSet has entries, each cell index in it is passed over.
                        // With 4 cells and labelFlagSet {0, 3}, only cells 1 and 2 are enabled and
                        // possibly restyled.
                        for (int i = 0; i < drawingMLChartImporter.chartDoc.getCellCount(); i++) {
                            if (!drawingMLChartImporter.axisInformation.labelFlagSet.contains(i)) {
                                boolean toSet = ChartFormatUtil.setEnabledAt(drawingMLChartImporter.chartDoc, i, -1, isShowCatName);
                                ChartLabel ctl = drawingMLChartImporter.chartDoc.getLabelAt(i, -1);
                                if (toSet && ctl != null) {
                                    drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(ctl);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

}
