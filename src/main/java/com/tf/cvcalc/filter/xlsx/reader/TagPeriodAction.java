/*
 * Parses val of a period element as a short and stores it, cast to a byte, in legendInfo.order of
 * the cell ref at the last index of frameItems.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

import org.xml.sax.Attributes;

/**
 * Import tag  "period"
 * 
 */
class TagPeriodAction
	extends TagAction
{
	@Override
	public void start(String nsName, Attributes atts)
	{	
		short val = 0;
		
		try
		{
			// A missing or out-of-range val is logged, and the tag is skipped.
			val = Short.parseShort(atts.getValue("val"));
		}
		catch (NumberFormatException e)
		{
			TFLog.trace(Category.CALC, e.getMessage(), e);
			return;
		}
		
		int trendIndex = drawingMLChartImporter.chartDoc.cellRefs.frameItems.size() - 1;
		// The byte cast keeps the low 8 bits, so a period of 200 is stored as -56.
		drawingMLChartImporter.chartDoc.getCellRef(trendIndex).legendInfo.order = (byte)val;		
	}
	
	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * Constructs a TagPeriodAction
	 * @param drawingMLChartImporter
	 */
	public TagPeriodAction(DrawingMLChartImporter drawingMLChartImporter)
	{ 
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
}
