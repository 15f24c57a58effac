package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypePieRecord;

import org.xml.sax.Attributes;

/**
 * Handles <pieChart>. The setup matches pie3DChart except that there is no 3D record and no rotY
 * angle, and the 2D fill defaults are applied on close.
 */
class TagPieChartAction extends TagAction
{
    /** The parent object */
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    /**
     * Constructor
     * @param drawingMLChartImporter The parent object
     */
    public TagPieChartAction(DrawingMLChartImporter drawingMLChartImporter)
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /** <pieChart> */
    @Override
    public void start(String name, Attributes att)
    {
        // set the chart group format
    	drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 4, null);

        ChartSeries2 parent = new ChartSeries2(drawingMLChartImporter.chartDoc);
        parent.formatRecord.index = drawingMLChartImporter.axisInformation.chartOrder;

        ChartTypePieRecord chartType = new ChartTypePieRecord();

        parent.setChartType(chartType);
        parent.chartTypeCode = 4;

        ChartElement rec = new ChartElement(drawingMLChartImporter.chartDoc);
        FlagsRec flagsRec = new FlagsRec();
        rec.frame = flagsRec;

        parent.dataLabels = rec;

        drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
        .addItem(parent);

        // All flags of the group's format record are cleared, after the series has been added.
        drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).format.record.flags = 0;
    }

    /** </pieChart> */
    @Override
    public void end(String name)
    {
    	// The order advances on close, so the next chart-type element gets the next value.
    	drawingMLChartImporter.axisInformation.chartOrder++;
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();
    	drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }
}
