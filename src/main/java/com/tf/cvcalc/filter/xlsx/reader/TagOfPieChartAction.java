/*
 * Builds the chart-type item for an ofPieChart element. start creates a ChartSeries2 with an
 * extended chart type record and an empty data-label element, then adds it to the current chart
 * group. end advances the chart order and runs the importer's default point fills and data-label
 * adjustment. The child tags that run between them, such as ofPieType, look up this item through
 * the current group, so start must run first.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord;

import org.xml.sax.Attributes;

/**
 * Import tag "ofPieChart"
 * 
 * ofPieChart (Pie of Pie or Bar of Pie Chart)
 */
class TagOfPieChartAction
	extends TagAction
{
	@Override
	public void end(String nsName)
	{
		// increase the order for next serial chart
		drawingMLChartImporter.axisInformation.chartOrder++;		
		
		// manually specify styles for data points
		drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();

		// adjust visible/entire data labels
		drawingMLChartImporter.adjustVisibleEntireDataLabel();
	}
	
	@Override
	public void start(String nsName, Attributes atts)
	{
		// Type code 15 here matches the chartTypeCode set on the new item below.
		drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 15, null);
		
		ChartSeries2 chartSeries2 = new ChartSeries2(drawingMLChartImporter.chartDoc);
		// The order is read here and only incremented in end, so the next chart element gets the
		// next number.
		chartSeries2.formatRecord.index = drawingMLChartImporter.axisInformation.chartOrder;
		
		ChartTypeExtRecord chartTypeExtRecord = new ChartTypeExtRecord();			
		
		chartTypeExtRecord.varyColors = true;
		// With these defaults, a file that omits the matching child tags still gets sizes of 75
		// and 100.
		chartTypeExtRecord.secondPlotSize = 75; //setting default value
		chartTypeExtRecord.gapWidth = 100; //setting default value
		
        chartSeries2.setChartType(chartTypeExtRecord);
        
        chartSeries2.chartTypeCode = 15;
        
        ChartElement chartElement = new ChartElement(drawingMLChartImporter.chartDoc);
        chartElement.frame = new FlagsRec();		   
        chartSeries2.dataLabels = chartElement;
        		
		drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).addItem(chartSeries2);
		// The group's area flags are cleared after the item is added.
		drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).format.areaProps.flags = 0;
	}
	
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	/**
	 * Constructs TagOfPieChartAction
	 * @param drawingMLChartImporter
	 */
	public 	TagOfPieChartAction(DrawingMLChartImporter drawingMLChartImporter)
	{
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
}
