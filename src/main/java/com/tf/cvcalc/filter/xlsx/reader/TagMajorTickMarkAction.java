/*
 * Maps the val of a major tick mark element to a code in fillFormat.majorType. The target is the
 * axis label chosen by the parent element: label 0 for catAx and dateAx, 2 for serAx and 1 for
 * valAx in the current chart group.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;

import org.xml.sax.Attributes;

class TagMajorTickMarkAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagMajorTickMarkAction(final DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(final String uri, final Attributes attributes) {
		final String value = attributes.getValue("val");

		// A missing or empty val returns before any axis lookup.
		if (value == null || value.length() == 0) {
			return;
		}

		ChartSeries s;
		if (drawingMLChartImporter.getParent().equals("catAx") || drawingMLChartImporter.getParent().equals("dateAx")) {
			s = drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0);
		} else if (drawingMLChartImporter.getParent().equals("serAx")) {
			s = drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 2);
		} else if (drawingMLChartImporter.getParent().equals("valAx")) {
			s = drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 1);
		} else {
			// Any other parent element leaves every axis unchanged.
			return;
		}

		// Codes: none is 0, in is 1, out is 2 and cross is 3; any other string leaves majorType
		// unchanged.
		if (value.equals("cross")) {
			s.fillFormat.majorType = (byte) 3;
		} else if (value.equals("in")) {
			s.fillFormat.majorType = (byte) 1;
		} else if (value.equals("none")) {
			s.fillFormat.majorType = (byte) 0;
		} else if (value.equals("out")) {
			s.fillFormat.majorType = (byte) 2;
		}
	}

}
