/*
 * Maps a splitType element's val onto the chart type record of the last item in the current chart
 * group. The values cust, percent, pos and val set shapes 3, 2, 0 and 1 and turn varyColors off. A
 * missing or unrecognised value only turns varyColors on and leaves the shape unchanged. The shape
 * chosen here decides which field a split position element then fills.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord;

import org.xml.sax.Attributes;

/**
 * @hidden
 */
class TagSplitTypeAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagSplitTypeAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	public void start(String name, Attributes atts) {
		/*
		 * To defined whether it will divide the series based on values or
		 * positions
		 */
		String splitType = atts.getValue("val");
		ChartSeries3 chartGroup = drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);

		final ChartTypeExtRecord chartType = (ChartTypeExtRecord) (DRMLUtil.getChartSeriesFromEndOfList(chartGroup.items, 1, chartGroup).chartType);

		if (splitType != null && splitType.equals("cust")) {
			chartType.varyColors = false;
			chartType.setShape((short) 3);
		} else if (splitType != null && splitType.equals("percent")) {
			chartType.varyColors = false;
			chartType.setShape((short) 2);
		} else if (splitType != null && splitType.equals("pos")) {
			chartType.varyColors = false;
			chartType.setShape((short) 0);
		} else if (splitType != null && splitType.equals("val")) {
			chartType.varyColors = false;
			chartType.setShape((short) 1);
		} else {
			chartType.varyColors = true;
		}
	}
}
