/*
 * Reads val of orientation: "maxMin" gives true and any other non-empty value gives false, while a
 * missing or empty val changes nothing. Under catAx, dateAx or serAx, the flag goes to
 * markerFormat.isItalic of label 0 of the current chart group. Under valAx, it goes to
 * seriesProps.reversed of the current axis doc.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;

import org.xml.sax.Attributes;

/**
 * Import tag  "orientation"
 * 
 */
class TagOrientationAction
	extends TagAction
{
	@Override
	public void start(String nsName, Attributes atts)
	{	
		boolean val;
		String value = atts.getValue("val");
		
		if(value == null || value.length() == 0)
		{
			return;
		}
		else 
		{
			val = value.equals("maxMin") ? true : false;
		
			// The ancestor, not the parent, is compared here.
			if(drawingMLChartImporter.getAncestor().equals("catAx") ||
				(drawingMLChartImporter.getAncestor().equals("dateAx")) ||
				drawingMLChartImporter.getAncestor().equals("serAx"))
			{
				ChartSeries charSeries = drawingMLChartImporter.chartDoc.getSeries(
					drawingMLChartImporter.axisInformation.currentChartGroupIndex).
						getLabel((byte) 0);
				
				charSeries.markerFormat.isItalic = val;
			}
			else if(drawingMLChartImporter.getAncestor().equals("valAx"))
			{
				// currentAxisDoc must already be set when valAx is the ancestor.
				drawingMLChartImporter.axisInformation.currentAxisDoc.seriesProps.reversed = val;
			}
		}		
	}
	
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	/**
	 * Constructs a TagOrientationAction
	 * @param drawingMLChartImporter
	 */
	public TagOrientationAction(DrawingMLChartImporter drawingMLChartImporter)
	{
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
}
