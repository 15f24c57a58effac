/*
 * Parses val of a perspective element as a short into axisInformation.perspective.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

import org.xml.sax.Attributes;

/**
 * Import tag  "perspective"
 * 
 */
class TagPerspectiveAction
	extends TagAction
{
	@Override
	public void start(String nsName, Attributes atts)
	{
		try
		{
			drawingMLChartImporter.axisInformation.perspective = 
				Short.parseShort(atts.getValue("val"));
			// isPerspective is set only after a successful parse. A missing or invalid val leaves
			// both fields unchanged and is only logged.
			drawingMLChartImporter.axisInformation.isPerspective = true;
		}
		catch (NumberFormatException e)
		{
			TFLog.trace(Category.CALC, e.getMessage(), e);
		}
	}
	
	private final DrawingMLChartImporter drawingMLChartImporter;	
	
	/**
	 * Constructs a TagPerspectiveAction
	 */
	public TagPerspectiveAction(DrawingMLChartImporter drawingMLChartImporter)
	{		
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
}
