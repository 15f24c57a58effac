/*
 * When a date axis element ends, this takes the layout record of the series that getLabel(0)
 * returns for the current chart group. It converts any fixed minimum and maximum into serial
 * values, using maxTick as the unit and the workbook's 1904 date setting. It then raises unitA and
 * minTick to at least maxTick.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.rec.ChartLayoutRec;
import com.tf.cvchart.doc.util.DateSerialUtil;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;

/**
 * The Action for a Date Axis.
 */
class TagdateAxAction extends TagAction {


    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * 
     * @param drawingMLChartImporter
     *            DrawingMLChartImporter
     */
    public TagdateAxAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;       
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void end(String localName) {
        
        ChartSeries3 chartSeries = drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
         
        ChartSeries axcExtChartSeries = chartSeries.getLabel((byte) 0);
        
        if (axcExtChartSeries == null) {
            // Without that series there is no axis record to adjust, so the method stops.
            return;
        }
        
        if (axcExtChartSeries.lineFormat == null) {
            // If the record is missing, it is created and filled with the importer's default units
            // before use.
            axcExtChartSeries.lineFormat =  new ChartLayoutRec();
            drawingMLChartImporter.setAxcExtRecDefaultUnit(axcExtChartSeries.lineFormat);
        }
        
        if (axcExtChartSeries.lineFormat.maxTick == 0) {
            // A maxTick of zero returns here, before any conversion or unit change.
            return;
        }
        
        boolean is1904Date = drawingMLChartImporter.book.getThemeSet().isDate1904();
        
        try {
            
            // Only bounds that the file fixed, where autoMin or autoMax is false, are converted;
            // automatic bounds stay as read.
            if (axcExtChartSeries.lineFormat.autoMin == false) {                
                axcExtChartSeries.lineFormat.startRow 
                    = DateSerialUtil.toSerialUnit(axcExtChartSeries.lineFormat.startRow, axcExtChartSeries.lineFormat.maxTick, is1904Date);
            }
            
            if (axcExtChartSeries.lineFormat.autoMax== false) {                
                axcExtChartSeries.lineFormat.endRow 
                    = DateSerialUtil.toSerialUnit(axcExtChartSeries.lineFormat.endRow, axcExtChartSeries.lineFormat.maxTick, is1904Date);
            }
            
        } catch (SerialNumberConversionException e) {
            
            // If a conversion fails, it is logged. A bound that was converted before the failure
            // keeps its new value, and the unit adjustments below still run.
            TFLog.trace( TFLog.Category.CALC, e.getMessage(), e);
            
        }
        
        // For example, with maxTick 3 and unitA 1, unitA becomes 3; a unitA of 5 would be kept.
        if (axcExtChartSeries.lineFormat.maxTick > axcExtChartSeries.lineFormat.unitA) {        
            axcExtChartSeries.lineFormat.unitA = axcExtChartSeries.lineFormat.maxTick;            
        }
        
        if (axcExtChartSeries.lineFormat.maxTick > axcExtChartSeries.lineFormat.minTick) {        
            axcExtChartSeries.lineFormat.minTick = axcExtChartSeries.lineFormat.maxTick;            
        }

    }
    

}
