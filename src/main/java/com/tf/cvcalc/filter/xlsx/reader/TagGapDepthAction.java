package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartSeries3;

import org.xml.sax.Attributes;

/**
 * Action of gapDepth.
 */
class TagGapDepthAction extends TagAction {
	/** chart importer */
	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * constructor
	 * 
	 * @param drawingMLChartImporter
	 *            chart importer for gap depth
	 */
	public TagGapDepthAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/** {@inheritDoc} */
	@Override
	public void start(String qName, Attributes attributes) {
		short gapDepth = 0;
		try {
			String val = attributes.getValue("val");
			
			// A missing or non-numeric val, or one outside short range, is logged and the tag is
			// ignored.
			gapDepth = Short.parseShort(val);
		} catch (NumberFormatException e) {
			TFLog.trace(TFLog.Category.CALC,e.getMessage(),e);
			
			return;
		}
		// Under view3D the depth goes to the axis information and is flagged as set; elsewhere it
		// goes to the current chart group's series.
		if(!drawingMLChartImporter.getParent().equals("view3D")) {
			ChartSeries3 series = drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
	        
			DRMLUtil.getChartSeriesFromEndOfList(series.items, 1, series).formulaSource.visible = gapDepth;
		} else {
			drawingMLChartImporter.axisInformation.gap3d = gapDepth;
			drawingMLChartImporter.axisInformation.isGap3d = true;
		}
	}
}
