/*
 * Applies a noEndCap flag to every group in the last chart's cell list. Each group's capped flag
 * is set to the inverse of the flag, so a true val clears capped and a false val sets it.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup;

import java.util.ArrayList;

import org.xml.sax.Attributes;

class TagNoEndCapAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagNoEndCapAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(String localName, Attributes attributes) {
		boolean bOnOff = XlsxReadUtil.isTrue(attributes.getValue("val"));
		ArrayList chartSeries = this.drawingMLChartImporter.chartDoc.getCellList(this.drawingMLChartImporter.chartDoc.getCellCount() - 1);
		for (int i = 0; i < chartSeries.size(); i++) {
			( (ChartGroup) chartSeries.get(i)).titleInfo.capped = (!bOnOff);
		}
	}
}
