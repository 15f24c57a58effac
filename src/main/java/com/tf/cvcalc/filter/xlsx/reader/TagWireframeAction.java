package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.rec.charttype.SurfaceRecord;

import org.xml.sax.Attributes;

/**
 * The Action for a Surface Series.<p>
 * 
 */
class TagWireframeAction extends TagAction {

    /**
     * Supplies the chart document and the current chart group index that the surface record is
     * looked up from.
     */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * 
     * @param drawingMLChartImporter
     *            DrawingMLChartImporter
     */
    public TagWireframeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    /** 
     * {@inheritDoc}
     */
    @Override
    public void start(String localName, Attributes atts) {

        String val = atts.getValue( "val");        
        boolean wireframe = XlsxReadUtil.isTrue(val);
        
        // The group index is kept in axisInformation and narrowed to int here, so the current
        // group must be set before this tag is read.
        ChartSeries3 chartSeries = drawingMLChartImporter.chartDoc.getChartSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        // the chart type record of the last format in the group is the surface record
        SurfaceRecord surfaceRecord = 
                (SurfaceRecord) DRMLUtil.getChartSeriesFromEndOfList(chartSeries.items, 1, chartSeries).chartType;        
        // A wireframe surface is drawn without fill, so val="1" leaves fillSurface false and
        // val="0" sets it true.
        surfaceRecord.fillSurface = !wireframe;
        
    }
   
}
