package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.rec.BlobRec;

import org.xml.sax.Attributes;

/**
 * Import tag  "numLit"
 * 
 */
class TagNumLitAction
	extends TagAction
{
	@Override
	public void start(String nsName, Attributes atts)
	{	
		BlobRec blobRecord = null;
		
		// Only bubbleSize, val, yVal, cat and xVal parents select a reference, always on the last
		// series. Any other parent leaves blobRecord null and changes nothing.
		if(drawingMLChartImporter.getParent().equals("bubbleSize"))
		{
			ChartGroup chartGroup = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1);
			blobRecord = chartGroup.textFormat;
		}	
		else
		{
			if(drawingMLChartImporter.getParent().equals("val") ||
			   drawingMLChartImporter.getParent().equals("yVal"))
			{
				ChartGroup chartGroup = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1);
				blobRecord = chartGroup.shadowFormat;
			}
			else if(drawingMLChartImporter.getParent().equals("cat") || 
					drawingMLChartImporter.getParent().equals("xVal"))
			{
				ChartGroup chartGroup = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1);
				blobRecord = chartGroup.fillFormat;
			}					
		}
		
		if(blobRecord != null)
		{
			// Only the reference type is set here. The literal points are handled by other tags.
			blobRecord.referenceType = 1;			
		}
	}
	
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	/**
	 * Constructs a TagNumLitAction
	 * @param drawingMLChartImporter
	 */
	public TagNumLitAction(DrawingMLChartImporter drawingMLChartImporter)
	{
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
}
