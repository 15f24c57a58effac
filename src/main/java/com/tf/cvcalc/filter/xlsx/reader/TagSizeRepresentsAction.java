/*
 * Sets the bubble size mode on the chart type of the last item in the current chart group. A val
 * of "w" gives bubbleSizeType 2, and any other value, including an absent attribute, gives 1.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.rec.charttype.ChartTypeInfo;

import org.xml.sax.Attributes;

class TagSizeRepresentsAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	public void start(String name, Attributes atts) {
		// set bubble size option
		String val = atts.getValue("val");
		ChartTypeInfo typeInfo = null;
		ChartSeries3 chartGroup = drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);

		if (val != null && val.equals("w")) {
			// Both branches look up the same item, so only the stored number differs.
			typeInfo = (ChartTypeInfo) (DRMLUtil.getChartSeriesFromEndOfList(chartGroup.items, 1, chartGroup).chartType);
			typeInfo.bubbleSizeType = 2;
		} else {
			typeInfo = (ChartTypeInfo) (DRMLUtil.getChartSeriesFromEndOfList(chartGroup.items, 1, chartGroup).chartType);
			typeInfo.bubbleSizeType = 1;
		}
	}

	public TagSizeRepresentsAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
}
