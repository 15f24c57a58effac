/*
 * Parses a tick mark skip count and stores it as the level of the category axis (label 0) or
 * series axis (label 2) record in the current chart group. Other parents and unparseable values
 * are ignored.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartSeries;

import org.xml.sax.Attributes;

/**
 * <c:tickMarkSkip>
 *
 */
class TagTickMarkSkipAction extends TagAction {
	
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagTickMarkSkipAction(DrawingMLChartImporter importer) {
		this.drawingMLChartImporter = importer;
	}

	@Override
	public void start(String parentName, Attributes attributes) {
		short skip = 0;
		try {
			// A null, non-numeric or out-of-range val throws NumberFormatException, is traced and
			// leaves level untouched.
			skip = Short.parseShort(attributes.getValue("val"));
		} catch (NumberFormatException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return;
		}

		ChartSeries label = null;
		if (this.drawingMLChartImporter.getParent().equals("catAx"))
			label = this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0);
		else if (this.drawingMLChartImporter.getParent().equals("serAx"))
			label = this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 2);
		else
			return;

		label.markerFormat.level = skip;
	}

}
