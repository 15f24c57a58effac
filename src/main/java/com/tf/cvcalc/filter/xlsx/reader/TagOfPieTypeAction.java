package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord;

import org.xml.sax.Attributes;

/**
 * Import tag   "ofPieType" - only ofPieChart
 *
 */
class TagOfPieTypeAction
	extends TagAction
{
	@Override
	public void start(String nsName, Attributes atts)
	{
		// A missing or empty val counts as "pie". The mapping is bar 2, pie 1, and any other value
		// 0.
		String val = atts.getValue("val");
		
		if(val == null || val.length() == 0)
		{
			val = "pie";
		}
		
		if(val.equals("bar"))
		{
			ChartSeries3 chartSeries3 = drawingMLChartImporter.chartDoc.getSeries(
					drawingMLChartImporter.axisInformation.currentChartGroupIndex);
			// This relies on ofPieChart's start having added a ChartTypeExtRecord as the last
			// format of the current group.
			ChartTypeExtRecord chartTypeExtRecord = (ChartTypeExtRecord)
			DRMLUtil.getChartSeriesFromEndOfList(
					drawingMLChartImporter.chartDoc.getSeries(
							drawingMLChartImporter.axisInformation.currentChartGroupIndex).items, 1, chartSeries3).chartType;
			
			chartTypeExtRecord.ofPieType = 2;
		}
		else if(val.equals("pie"))
		{
			ChartSeries3 chartSeries3 = drawingMLChartImporter.chartDoc.getSeries(
					drawingMLChartImporter.axisInformation.currentChartGroupIndex);
			ChartTypeExtRecord chartTypeExtRecord = (ChartTypeExtRecord)
			DRMLUtil.getChartSeriesFromEndOfList(
				drawingMLChartImporter.chartDoc.getSeries(
					drawingMLChartImporter.axisInformation.currentChartGroupIndex).items, 1, chartSeries3).chartType;
			
			chartTypeExtRecord.ofPieType = 1;
		}
		else
		{
			ChartSeries3 chartSeries3 = drawingMLChartImporter.chartDoc.getSeries(
					drawingMLChartImporter.axisInformation.currentChartGroupIndex);
			ChartTypeExtRecord chartTypeExtRecord = (ChartTypeExtRecord)
			DRMLUtil.getChartSeriesFromEndOfList(
					drawingMLChartImporter.chartDoc.getSeries(
							drawingMLChartImporter.axisInformation.currentChartGroupIndex).items, 1, chartSeries3).chartType;
			
			chartTypeExtRecord.ofPieType = 0;
		}
	}
	
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	/**
	 * Constructs a TagOfPieTypeAction
	 * @param drawingMLChartImporter
	 */
	public TagOfPieTypeAction(DrawingMLChartImporter drawingMLChartImporter)
	{
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
}
