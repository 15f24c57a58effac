package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.PictureFormatRecord;

import org.xml.sax.Attributes;

/**
 * Import tag  "pictureFormat"
 * 
 */
class TagPictureFormatAction
	extends TagAction
{
	@Override
	public void start(String nsName, Attributes atts)
	{	
		PictureFormatRecord pictureFormatRecord = null;
		String val = atts.getValue("val");
		
		// The target record depends on the ancestor. It is the last series, the data point at
		// currentIdx, or axis slots of group 0.
		if(drawingMLChartImporter.getAncestor().equals("ser"))
		{			
			ChartGroup chartGroup = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1);
			
			pictureFormatRecord = chartGroup.primaryGroup.marker;
			if(pictureFormatRecord == null) 
			{
				pictureFormatRecord = new PictureFormatRecord();
				ChartGroup chartGroup2 = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1);
				chartGroup2.primaryGroup.marker = pictureFormatRecord;
			}			
		}	
		else if(drawingMLChartImporter.getAncestor().equals("dPt"))
		{
			// The format of the data point at currentIdx on the last series is used.
			pictureFormatRecord = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).findGroupById(
					drawingMLChartImporter.axisInformation.currentIdx).marker;
			if(pictureFormatRecord == null) 
			{
				pictureFormatRecord = new PictureFormatRecord();
				DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).findGroupById(
						drawingMLChartImporter.axisInformation.currentIdx).marker = pictureFormatRecord;
			}		
		}
		else if(drawingMLChartImporter.getAncestor().equals("floor"))
		{				
			// The floor uses axis slot 1 of chart group 0.
			ChartSeries chartSeries = drawingMLChartImporter.chartDoc.getSeries(0).getLabel(
					(byte) 1);
			pictureFormatRecord = chartSeries.pictureFormat;
			if(pictureFormatRecord == null)
			{
				pictureFormatRecord = new PictureFormatRecord();
				chartSeries.pictureFormat = pictureFormatRecord;
			}								
		}
		else if(drawingMLChartImporter.getAncestor().equals("backWall") ||
				drawingMLChartImporter.getAncestor().equals("sideWall"))
		{				
			// The back wall and side wall share the same record, on axis slot 0 of group 0.
			ChartSeries chartSeries = drawingMLChartImporter.chartDoc.getSeries(0).getLabel(
					(byte) 0);
			pictureFormatRecord = chartSeries.pictureFormat;
			if(pictureFormatRecord == null)
			{
				pictureFormatRecord = new PictureFormatRecord();
				chartSeries.pictureFormat = pictureFormatRecord;
			}	
		}
		else
		{
			return;
		}
		
		// The record is created even when val is missing, so the target ends up with a default
		// PictureFormatRecord.
		if(val == null)
		{
			return;
		}
		
		// Values other than stretch, stack and stackScale leave formatType as it was.
		if(val.equals("stretch")) 
		{
			pictureFormatRecord.formatType = 1;
		}
		else if(val.equals("stack"))
		{
			pictureFormatRecord.formatType = 2;
		}
		else if(val.equals("stackScale"))
		{
			pictureFormatRecord.formatType = 3;
		}
	}
	
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	/**
	 * Constructs a TagPictureFormatAction
	 * @param drawingMLChartImporter
	 */
	public TagPictureFormatAction(DrawingMLChartImporter drawingMLChartImporter)
	{
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
}
