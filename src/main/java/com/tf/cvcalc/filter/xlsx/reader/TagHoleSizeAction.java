/*
 * Applies a hole size to the current chart group by storing the parsed val in the explosion field
 * of the chart type taken from the group's item list, but only when that chart type is a
 * ChartTypePieRecord.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.rec.charttype.ChartTypePieRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRecord;

import org.xml.sax.Attributes;

class TagHoleSizeAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagHoleSizeAction(final DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(final String uri, final Attributes attributes) {
		final short explosionRate;
		try {
			// An unparsable val is logged and the element is dropped before any chart lookup
			// happens.
			explosionRate = Short.parseShort(attributes.getValue("val"));
		} catch (NumberFormatException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return;
		}

		final ChartSeries3 series = drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
		final ChartTypeRecord chType = DRMLUtil.getChartSeriesFromEndOfList(series.items, 1, series).chartType;

		// For any chart type other than ChartTypePieRecord, the parsed value is discarded without
		// an error.
		if (!(chType instanceof ChartTypePieRecord)) {
			return;
		}

		((ChartTypePieRecord) chType).explosion = explosionRate;
	}
}
