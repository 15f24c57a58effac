/*
 * Sets a gap width from the val attribute of gapWidth on a target chosen by the parent element.
 * Up/down bars store it in the axis information, while pie-of-pie and bar charts write it into the
 * chart type record of a series of the current chart group.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.rec.charttype.ChartTypeBarRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord;

import org.xml.sax.Attributes;

/**
 * Action of gapWidth.
 */
class TagGapWidthAction extends TagAction {
    /** chart importer */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * constructor 
     * 
     * @param drawingMLChartImporter chart importer
     */
    public TagGapWidthAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /** {@inheritDoc} */
    @Override
    public void start(String qName, Attributes attributes) {
        //
        // Set Gap Width to previous Chart Series. 
        //

        // need to get the gap value ,therefore a default value is defined.
        short gapWidth = 150;
        try {
            String val = attributes.getValue("val");

            // Non-numeric, missing or out-of-range values such as "abc" or "70000" throw
            // NumberFormatException, and the default 150 stays.
            gapWidth = Short.parseShort(val);
        } catch (NumberFormatException e) {
            // keep the default value
        }
        
        ChartSeries3 series =  drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
		ChartSeries2 cs = DRMLUtil.getChartSeriesFromEndOfList(series.items, 1, series);
        

        // The casts assume the series' chartType matches the parent: ChartTypeExtRecord for
        // ofPieChart, ChartTypeBarRecord for the bar charts; any other parent writes nothing.
        if(drawingMLChartImporter.getParent().equals("upDownBars")){
        	drawingMLChartImporter.axisInformation.upDownBarGap = gapWidth;
        }else if(drawingMLChartImporter.getParent().equals("ofPieChart")){
        	((ChartTypeExtRecord) cs.chartType).gapWidth = gapWidth;
        } else if(drawingMLChartImporter.getParent().equals("barChart") || drawingMLChartImporter.getParent().equals("bar3DChart")){
        	((ChartTypeBarRecord) cs.chartType).gapWidth = gapWidth;
        }
    }
}
