/*
 * Records that an axis has minor gridlines by locking a tertiary option on that axis's label
 * record in the current chart group's series. The parent element picks the label index: 0 for
 * category and date axes, 2 for series axes and 1 for value axes. Any other parent returns without
 * a change.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartOption;

import org.xml.sax.Attributes;

class TagMinorGridlinesAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagMinorGridlinesAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(String localName, Attributes attributes) {
		ChartSeries axisDoc = null;
		if ((this.drawingMLChartImporter.getParent().equals("catAx")) || (this.drawingMLChartImporter.getParent().equals("dateAx"))) {
			axisDoc = this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0);
		} else if (this.drawingMLChartImporter.getParent().equals("serAx")) {
			axisDoc = this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 2);
		} else {
			if (!this.drawingMLChartImporter.getParent().equals("valAx")) {
				return;
			}
			axisDoc = this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 1);
		}

		// The option is created with code 2 only when absent, so an option set earlier is locked
		// rather than replaced.
		if (axisDoc.tertiaryOptions == null) {
			axisDoc.setTertiaryOptions(new ChartOption((short) 2));
		}
		axisDoc.tertiaryOptions.lock(true);
	}
}
