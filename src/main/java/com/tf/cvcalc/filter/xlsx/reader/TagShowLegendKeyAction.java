/*
 * Applies the legend-key setting of chart data labels from val, writing false as well as true, at
 * point, series or chart-group scope chosen from the parent and ancestor elements. Point and
 * series scope record the value in axisInformation and call ChartFormatUtil.setAutoTextAt. Chart
 * scope either walks the series not listed in labelFlagSet or, when that set is empty, builds any
 * missing marker, point, label and text records on item 0 of the current group. In that case it
 * stores the value as the text outline.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.DataPoint;
import com.tf.cvchart.doc.rec.TextFormatRec;
import com.tf.cvchart.doc.rec.TextLabelRec;
import com.tf.cvchart.doc.util.ChartFormatUtil;

import org.xml.sax.Attributes;

class TagShowLegendKeyAction extends TagAction
{
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagShowLegendKeyAction(DrawingMLChartImporter drawingMLChartImporter){
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String tag, Attributes attrs)
    {
        // val = true, false
        String showLegendKeyAttr = attrs.getValue("val");
        boolean isShowLegendKey = XlsxReadUtil.isTrue(showLegendKeyAttr);

        ChartSeries3 chartSeries = drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        ChartAxis tempChartAxis = null;
        // tempChartAxis stays null when the current group has no items or item 0 has no marker.
        // Only the chart-wide branch below uses it.
        if (!chartSeries.items.isEmpty())
            tempChartAxis = chartSeries.getItem(0).marker;

        if (drawingMLChartImporter.axisInformation.isPivot) return;

        if (drawingMLChartImporter.getParent().equals("dLbl")) {
            // A false val is applied here too, so a point-level legend key can be turned off. The
            // value is also kept in isDLblShowLegendKey.
            drawingMLChartImporter.axisInformation.isDLblShowLegendKey = isShowLegendKey;
            ChartFormatUtil.setAutoTextAt(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getCellCount() - 1, drawingMLChartImporter.axisInformation.currentDataIdx, isShowLegendKey);
        } else if (drawingMLChartImporter.getParent().equals("dLbls")) {
            if (drawingMLChartImporter.getAncestor().equals("ser")) {
                // Series scope stores the value in isDLblsShowLegendKey and passes -1 as the point
                // index for the last series cell.
                drawingMLChartImporter.axisInformation.isDLblsShowLegendKey = isShowLegendKey;
                ChartFormatUtil.setAutoTextAt(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getCellCount() - 1, -1, isShowLegendKey);
            } else if (drawingMLChartImporter.getAncestor().length() > 5 && drawingMLChartImporter.getAncestor().substring(drawingMLChartImporter.getAncestor().length() - 5).equals("Chart")) {
                // ...Chart
                if (drawingMLChartImporter.axisInformation.labelFlagSet.isEmpty()) {

                    // This is chart scope with an empty labelFlagSet, under an ancestor longer
                    // than five characters ending in "Chart". Each missing level of the chain
                    // marker, point, line and textProperties is created so the outline assignment
                    // below has an object to write to.
                    if (tempChartAxis == null) {
                        tempChartAxis = new ChartAxis(drawingMLChartImporter.chartDoc);
                        (drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)).getItem(0).marker = tempChartAxis;
                    }

                    // A new point's label is given a fresh ChartAxis owner carrying a TextLabelRec
                    // in gridlines. The default font color is applied once to that label.
                    if (tempChartAxis.point == null) {
                        tempChartAxis.point = new DataPoint(drawingMLChartImporter.chartDoc);
                        tempChartAxis.point.line.ownerObject = new ChartAxis(drawingMLChartImporter.chartDoc);
                        tempChartAxis.point.line.ownerObject.gridlines = new TextLabelRec();
                        drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(tempChartAxis.point.line);
                    } else {
                        // An existing label gets the default font color only when its
                        // textProperties were missing. A label that already has them keeps its
                        // styling.
                        if (tempChartAxis.point.line != null) {
                            if (tempChartAxis.point.line.textProperties == null) {
                                tempChartAxis.point.line.textProperties = new TextFormatRec();
                                drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(tempChartAxis.point.line);
                            }
                        } else {
                            // A point without a label gets one built the same way as for a new
                            // point.
                            tempChartAxis.point.line = new ChartLabel(drawingMLChartImporter.chartDoc);
                            tempChartAxis.point.line.ownerObject = new ChartAxis(drawingMLChartImporter.chartDoc);
                            tempChartAxis.point.line.ownerObject.gridlines = new TextLabelRec();
                            drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(tempChartAxis.point.line);
                        }
                    }
                    // Every path above leaves a label on the point. The parsed value, true or
                    // false, becomes its text outline flag.
                    tempChartAxis.point.line.textProperties.outline = isShowLegendKey;
                    // Only a shown legend key goes to the whole chart, as setAutoText turns it on
                    // whatever its argument.
                    if (isShowLegendKey) {
                        ChartFormatUtil.setAutoText(drawingMLChartImporter.chartDoc, true);
                    }

                    // apply default style
                    drawingMLChartImporter.applyDefaultStyleFontColorToChartFormatDoc(drawingMLChartImporter.chartDoc.getSeries(0).getItem(0));
                } else {
                    // When labelFlagSet has entries, only cells absent from it are set, false
                    // included. With 4 cells and labelFlagSet {0, 2}, setAutoTextAt runs for cells
                    // 1 and 3.
                    for (int i = 0; i < drawingMLChartImporter.chartDoc.getCellCount(); i++) {
                        if (!drawingMLChartImporter.axisInformation.labelFlagSet.contains(i)) {
                            ChartFormatUtil.setAutoTextAt(drawingMLChartImporter.chartDoc, i, -1, isShowLegendKey);
                        }
                    }
                }
            }
        }

    }//end of start function

}
