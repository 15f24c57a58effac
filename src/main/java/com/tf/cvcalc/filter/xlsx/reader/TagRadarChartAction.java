package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeSingleFlagRecord;

import org.xml.sax.Attributes;

/**
 * Handles <radarChart>. It adds a radar series to the current chart group, and on close it
 * advances the chart order and picks the default data point style.
 */
class TagRadarChartAction extends TagAction
{
    /** The parent object */
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    /**
     * Constructor
     * @param drawingMLChartImporter The parent object
     */
    public TagRadarChartAction(DrawingMLChartImporter drawingMLChartImporter)
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /** <radarChart> */
    @Override
    public void start(String name, Attributes att)
    {
    	// set the chart group format
    	drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 9, null);

        // Set chart line to be visible for line and markers property
        drawingMLChartImporter.axisInformation.chartLineVisible = true;

        ChartSeries2 parent = new ChartSeries2(drawingMLChartImporter.chartDoc);
        // The series takes the running chartOrder, which end() increments.
        parent.formatRecord.index = drawingMLChartImporter.axisInformation.chartOrder;

        ChartTypeSingleFlagRecord chartType = new ChartTypeSingleFlagRecord();
        chartType.setFlag1(true);

        parent.setChartType(chartType);
        parent.chartTypeCode = 9;

        ChartElement rec = new ChartElement(drawingMLChartImporter.chartDoc);
        FlagsRec flagsRec = new FlagsRec();
        rec.frame = flagsRec;

        parent.dataLabels = rec;

        drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
        .addItem(parent);
    }

    /** </radarChart> */
    @Override
    public void end(String name)
    {
    	drawingMLChartImporter.axisInformation.chartOrder++;
    	// chartLineVisible is set true in start(). A "filled" radarStyle inside the element clears
    	// it, which selects fill defaults instead of line-and-marker defaults.
    	if(drawingMLChartImporter.axisInformation.chartLineVisible)
            drawingMLChartImporter.applyDefaultStyleToDataPoints_Lines_Markers();
    	else
    		drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();
    	drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }
}
