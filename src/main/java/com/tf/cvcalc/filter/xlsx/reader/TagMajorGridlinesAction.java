/*
 * Enables major gridlines on the axis named by the parent element, using labels of the current
 * chart group: 0 for catAx or dateAx, 2 for serAx and 1 for valAx. Any other parent is ignored.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartOption;
import com.tf.cvchart.doc.ChartSeries;

import org.xml.sax.Attributes;

class TagMajorGridlinesAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagMajorGridlinesAction(final DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(final String uri, final Attributes attributes) {
		ChartSeries axisLabel;
		if (drawingMLChartImporter.getParent().equals("catAx") || drawingMLChartImporter.getParent().equals("dateAx")) {
			axisLabel = drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0);
		} else if (drawingMLChartImporter.getParent().equals("serAx")) {
			axisLabel = drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 2);
		} else if (drawingMLChartImporter.getParent().equals("valAx")) {
			axisLabel = drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 1);
		} else {
			// none of the above. discard
			return;
		}

		// A ChartOption of type 1 is created only when the label has none, so existing options
		// keep their settings; lock(true) is applied in either case.
		if (axisLabel.secondaryOptions == null) {
			axisLabel.setSecondaryOptions(new ChartOption((short) 1));
		}
		axisLabel.secondaryOptions.lock(true);
	}
}
