/*
 * Parses val as a double and stores it as the intercept in legendInfo of the last cell reference;
 * an unparsable value is logged and ignored.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagInterceptAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagInterceptAction(final DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(final String uri, final Attributes attributes) {
		final double intercept;
		try {
			intercept = Double.parseDouble(attributes.getValue("val"));
		} catch (NumberFormatException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return;
		}

		// Index size() - 1 selects the last entry of cellRefs.frameItems; with 3 items,
		// getCellRef(2) receives the value.
		drawingMLChartImporter.chartDoc.getCellRef(drawingMLChartImporter.chartDoc.cellRefs.frameItems.size() - 1).legendInfo.intercept = intercept;
	}
}
