package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypePieRecord;

import org.xml.sax.Attributes;

/**
 * Handles <pie3DChart>. It adds a pie series with a 3D record to the current chart group, and on
 * close it advances the chart order and applies the 3D fill defaults.
 */
class TagPie3DChartAction extends TagAction
{
    /** The parent object */
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    /**
     * Constructor
     * @param drawingMLChartImporter The parent object
     */
    public TagPie3DChartAction(DrawingMLChartImporter drawingMLChartImporter)
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /** <pie3DChart> */
    @Override
    public void start(String name, Attributes att)
    {
        // set the chart group format
    	drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 4, null);

        ChartSeries2 parent = new ChartSeries2(drawingMLChartImporter.chartDoc);
        // The series takes the running chartOrder, which end() increments, so each chart-type
        // element gets the next order value.
        parent.formatRecord.index = drawingMLChartImporter.axisInformation.chartOrder;

        ChartTypePieRecord chartType = new ChartTypePieRecord();
        parent.setChartType(chartType);
        // The pie angle is overridden only if a rotY element was parsed before this element
        // started. Otherwise the record keeps its default angle.
        if (drawingMLChartImporter.axisInformation.isRotY) {
            ((ChartTypePieRecord) parent.chartType).angle = drawingMLChartImporter.axisInformation.rotY; // set the rotY angle
        }
        parent.visible = true;
        parent.formulaSource = drawingMLChartImporter.create3DRec((byte) 4);
        parent.chartTypeCode = 4;
        
        ChartElement rec = new ChartElement(drawingMLChartImporter.chartDoc);
        FlagsRec flagsRec = new FlagsRec();
        rec.frame = flagsRec;

        parent.dataLabels = rec;

        // The series is added to the group at currentChartGroupIndex before both labels of that
        // group are set.
        drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
        .addItem(parent);
        drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
        .setLabel((byte) 0, null);

        drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
        .setLabel((byte) 1, null);
    }

    /** </pie3DChart> */
    @Override
    public void end(String name)
    {
    	// This is incremented on close so the next chart-type element in the plot area gets a
    	// distinct order.
    	drawingMLChartImporter.axisInformation.chartOrder++;
    	drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills3D();
    	drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }
}
