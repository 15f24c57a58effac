/*
 * Reads a splitPos element's numeric val and stores it on the chart type record of the last item
 * in the current chart group. The field it fills matches the record's shape: split position, value
 * or percent. A non-numeric value is logged and ignored.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord;

import org.xml.sax.Attributes;

class TagSplitPosAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public void start(String name, Attributes atts) {
		String val = null;
		double splitPos = 0;
		try {
			val = atts.getValue("val");

			splitPos = Double.parseDouble(val);
		} catch (NumberFormatException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return;
		}

		ChartSeries3 chartGroup = drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);

		final ChartTypeExtRecord chartType = (ChartTypeExtRecord) (DRMLUtil.getChartSeriesFromEndOfList(chartGroup.items, 1, chartGroup).chartType);

		// 0: split by position, 1: by value, 2: by percent
		switch (chartType.shape) {
		case 0:
			// Position and percent are truncated to whole numbers, so 2.7 becomes 2. Any other
			// shape leaves the value unused.
			chartType.splitPosition = (short) (int) splitPos;
			break;
		case 1:
			chartType.value = splitPos;
			break;
		case 2:
			chartType.splitPercent = (short) (int) splitPos;
			break;
		}
	}

	public TagSplitPosAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
}
