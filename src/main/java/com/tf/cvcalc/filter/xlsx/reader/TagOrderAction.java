/*
 * Parses val of an order element as a short. Under ser it is stored as primaryGroup.id.endIndex of
 * the series from DRMLUtil.getChartSeriesFromEnd with 1. Under trendline it is stored, cast to a
 * byte, as legendInfo.order of the last cell ref. Other parents are ignored.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvchart.doc.ChartGroup;

import org.xml.sax.Attributes;

/**
 * Import tag  "order"
 * 
 */
class TagOrderAction
	extends TagAction
{
	@Override
	public void start(String nsName, Attributes atts)
	{	
		short val = 0;
		
		try
		{
			// A missing val, text or a number outside the short range throws
			// NumberFormatException, so the tag is logged and skipped.
			val = Short.parseShort(atts.getValue("val"));
		}
		catch (NumberFormatException e)
		{
			TFLog.trace(Category.CALC, e.getMessage(), e);
			return;
		}			
		
		if(drawingMLChartImporter.getParent().equals("ser"))
		{
			ChartGroup chartGroup = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1);
			chartGroup.primaryGroup.id.endIndex = (short)val;
		}
		else if(drawingMLChartImporter.getParent().equals("trendline"))
		{
			// The cell ref at the last index of frameItems is the one updated.
			int trendIndex = drawingMLChartImporter.chartDoc.cellRefs.frameItems.size() - 1;
			// The byte cast keeps the low 8 bits, so 300 is stored as 44.
			drawingMLChartImporter.chartDoc.getCellRef(trendIndex).legendInfo.order = (byte)val;
		}
	}
	
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	/**
	 * Constructs a TagOrderAction
	 * @param drawingMLChartImporter
	 */
	public TagOrderAction(DrawingMLChartImporter drawingMLChartImporter)
	{ 
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
}
