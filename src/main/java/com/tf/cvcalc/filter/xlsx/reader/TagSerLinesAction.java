/*
 * Creates a series line format of type 2, gives its line the importer's default style, and
 * attaches it as zAxisLabels of the chart found by the current chart order.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartLineFormat;

import org.xml.sax.Attributes;

class TagSerLinesAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor
     * 
     * @param importer
     */
    public TagSerLinesAction(DrawingMLChartImporter importer) {
        drawingMLChartImporter = importer;
    }

    @Override
    public void start(String name, Attributes attributes) {
        ChartLineFormat scatterLine;
        
        scatterLine = new ChartLineFormat((short) 2);
        // Applying the default style to Othe Line
        drawingMLChartImporter.applyDefaultStyleToOtherLines(scatterLine.lineRec);
        // Replaces any line format set earlier on that chart.
        drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder).zAxisLabels = scatterLine;

    }

}
