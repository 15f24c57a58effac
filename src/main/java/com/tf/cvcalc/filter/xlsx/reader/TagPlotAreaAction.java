/*
 * Handles the plotArea element of a chart import. start prepares the plot area frame from chart
 * group 0. end reorders the series and then applies crossing values stored in two maps of the
 * shared axis information. axisCrossAxIdMap maps an axis object to an id, and axisCrossValueMap
 * maps that id to either a String keyword or a Double. The x and y axes are labels 0 and 1 of the
 * current chart group. Both maps are cleared and currentAxisDoc reset at the end.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.ChartLayoutRec;

import org.xml.sax.Attributes;

class TagPlotAreaAction extends TagAction
{
    /** The parent object */
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    /**
     * Constructor
     * @param drawingMLChartImporter The parent object
     */
    public TagPlotAreaAction(DrawingMLChartImporter drawingMLChartImporter)
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /** <plotArea> */
    @Override
    public void start(String name, Attributes att)
    {
    	// The frame is always initialised from group 0, not from the current chart group index.
    	drawingMLChartImporter.initPlotAreaFrame(drawingMLChartImporter.chartDoc.getSeries(0));
    }

    /** </plotArea> */
    @Override
    public void end(String name)
    {
    	drawingMLChartImporter.adjustSeriesOrder();

        // apply the collected crossing values to the category axis
        ChartSeries xAxis = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0);
        // The lookup is keyed by the axis object itself; without an entry no crossing was recorded
        // for this axis and it keeps its current settings.
        Integer axisId = drawingMLChartImporter.axisInformation.axisCrossAxIdMap.get(xAxis);

        if (axisId != null) {
            Object valueObj = drawingMLChartImporter.axisInformation.axisCrossValueMap.get(axisId);

            if (valueObj != null) {
                // Two record layouts are handled: without a markerFormat the crossing goes into
                // seriesProps, otherwise into markerFormat and lineFormat. If both markerFormat
                // and seriesProps are null, nothing is applied.
                if (xAxis.markerFormat == null && xAxis.seriesProps != null) {
                    if (valueObj instanceof java.lang.String) {
                        // min and autoZero both mean automatic crossing with modelLegend false,
                        // while max sets modelLegend true; any other string changes nothing.
                        if (valueObj.equals("min") || valueObj.equals("autoZero")) {
                            xAxis.seriesProps.modelLegend = false;
                            xAxis.seriesProps.autoCross = true;
                        } else if (valueObj.equals("max")) {
                            xAxis.seriesProps.modelLegend = true;
                            xAxis.seriesProps.autoCross = true;
                        }
                    } else if (valueObj instanceof java.lang.Double) {
                        Double d = (Double) valueObj;
                        // A number turns automatic crossing off and stores the exact value, so 2.5
                        // is kept as 2.5.
                        xAxis.seriesProps.crossAtValue = d;
                        xAxis.seriesProps.modelLegend = false;
                        xAxis.seriesProps.autoCross = false;
                    }
                } else if (xAxis.markerFormat != null) {
                    if (xAxis.lineFormat == null) {
                        // lineFormat is created on demand with default units because every branch
                        // below writes its visible flag.
                        xAxis.lineFormat = new ChartLayoutRec(false);
                        drawingMLChartImporter.setAxcExtRecDefaultUnit(xAxis.lineFormat);
                    }

                    if (valueObj instanceof java.lang.String) {
                        if (valueObj.equals("min") || valueObj.equals("autoZero")) {
                            xAxis.markerFormat.isBold = false;
                            xAxis.lineFormat.visible = true;
                        } else if (valueObj.equals("max")) {
                            xAxis.markerFormat.isBold = true;
                            xAxis.lineFormat.visible = true;
                        }
                    } else if (valueObj instanceof java.lang.Double) {
                        Double d = (Double) valueObj;
                        // Here the value is narrowed through shortValue, so 2.7 becomes 2 and
                        // 40000.0 wraps to -25536.
                        xAxis.markerFormat.rows = d.shortValue();
                        xAxis.markerFormat.isBold = false;
                        // A numeric crossing sets visible false, while the min, autoZero and max
                        // keywords set it true.
                        xAxis.lineFormat.visible = false;
                    }
                }
            }
        }

        ChartSeries yAxis = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 1);
        axisId = drawingMLChartImporter.axisInformation.axisCrossAxIdMap.get(yAxis);

        if (axisId != null) {
            Object valueObj = drawingMLChartImporter.axisInformation.axisCrossValueMap.get(axisId);

            // The y axis only takes the seriesProps form; when it has a markerFormat, its crossing
            // value is not applied.
            if (valueObj != null && yAxis.markerFormat == null) {
                if (yAxis.seriesProps != null) {
                    if (valueObj instanceof java.lang.String) {
                        if (valueObj.equals("min") || valueObj.equals("autoZero")) {
                            yAxis.seriesProps.modelLegend = false;
                            yAxis.seriesProps.autoCross = true;
                        } else if (valueObj.equals("max")) {
                            yAxis.seriesProps.modelLegend = true;
                            yAxis.seriesProps.autoCross = true;
                        }
                    } else if (valueObj instanceof java.lang.Double) {
                        Double d = (Double) valueObj;
                        yAxis.seriesProps.crossAtValue = d;
                        yAxis.seriesProps.modelLegend = false;
                        yAxis.seriesProps.autoCross = false;
                    }
                }
            }
        }

        // Clearing both maps here stops entries recorded for one plot area from being applied to
        // the next one.
        drawingMLChartImporter.axisInformation.axisCrossAxIdMap.clear();
        drawingMLChartImporter.axisInformation.axisCrossValueMap.clear();

        drawingMLChartImporter.axisInformation.currentAxisDoc = null;
    }
}
