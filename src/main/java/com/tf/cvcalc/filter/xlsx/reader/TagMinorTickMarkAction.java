/*
 * Reads a minor tick mark style from val and stores it as a number in minorType on the fill record
 * of the axis label chosen by the parent element. The label index is 0 for category and date axes,
 * 2 for series axes and 1 for value axes. Any other parent returns without a change.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;

import org.xml.sax.Attributes;

class TagMinorTickMarkAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagMinorTickMarkAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(String localName, Attributes attributes) {
		String onOff = attributes.getValue("val");
		// An absent or empty val returns before any axis lookup is made.
		if ((onOff == null) || (onOff.length() == 0)) {
			return;
		}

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

		// "none" gives 0, "in" gives 1, "out" gives 2 and "cross" gives 3. Any other text leaves
		// the earlier minorType as it was.
		if (onOff.equals("cross")) {
			axisDoc.fillFormat.minorType = 3;
		} else if (onOff.equals("in")) {
			axisDoc.fillFormat.minorType = 1;
		} else if (onOff.equals("none")) {
			axisDoc.fillFormat.minorType = 0;
		} else if (onOff.equals("out"))
			axisDoc.fillFormat.minorType = 2;
	}
}
