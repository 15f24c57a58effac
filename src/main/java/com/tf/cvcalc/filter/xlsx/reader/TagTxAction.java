/*
 * Collects a text element's content through a temporary shape on the chart importer. start creates
 * the shape, and end processes the text and then clears the shape. Text inside a series element or
 * in a pivot chart is skipped at both ends.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.DefaultShape;

import org.xml.sax.Attributes;

/**
 * <c:tx>
 *
 */
class TagTxAction extends TagAction {
	
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagTxAction(DrawingMLChartImporter importer) {
		this.drawingMLChartImporter = importer;
	}
	
	@Override
	public void end(String parentName) {
		// The condition mirrors the one in start, so only a shape that start created gets
		// processed.
		if (!this.drawingMLChartImporter.axisInformation.isPivot && !this.drawingMLChartImporter.getParent().equals("ser"))
			this.drawingMLChartImporter.processText();
		else
			return;
		// Clearing the shape after processText prevents a later text element from reusing this
		// one.
		this.drawingMLChartImporter.shape = null;
	}

	@Override
	public void start(String parentName, Attributes attributes) {
		if (!this.drawingMLChartImporter.axisInformation.isPivot && !this.drawingMLChartImporter.getParent().equals("ser"))
			this.drawingMLChartImporter.shape = new DefaultShape();
	}

}
