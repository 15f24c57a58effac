package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.rec.charttype.ChartTypeBarRecord;

import org.xml.sax.Attributes;

/**
 * Import tag  "overlap"
 * 
 */
class TagOverlapAction
	extends TagAction
{
	@Override
	public void start(String nsName, Attributes atts)
	{
		short overlap = 0;
		
		try
		{
			// A missing or invalid val is logged, and the bar record is left unchanged.
			overlap = Short.parseShort(atts.getValue("val"));
		}
		catch (NumberFormatException e)
		{
			TFLog.trace(Category.CALC, e.getMessage(), e);
			return;
		}		

		ChartSeries3 chartSeries3 = drawingMLChartImporter.chartDoc.getSeries(
				drawingMLChartImporter.axisInformation.currentChartGroupIndex);
		// The last format of the current group must hold a ChartTypeBarRecord.
		ChartTypeBarRecord chartTypeBarRecord = 
			(ChartTypeBarRecord)DRMLUtil.getChartSeriesFromEndOfList(
				chartSeries3.items, 1, chartSeries3).chartType;
		// The value is stored negated, so an overlap of 25 becomes -25.
		chartTypeBarRecord.overlap = (short)-overlap;		
	}
	
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	/**
	 * Constructs a TagOverlapAction
	 * @param drawingMLChartImporter
	 */
	public TagOverlapAction(DrawingMLChartImporter drawingMLChartImporter)
	{
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
}
