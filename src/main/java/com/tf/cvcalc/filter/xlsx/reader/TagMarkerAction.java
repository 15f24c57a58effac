/*
 * Applies a marker on/off val to the data-label marker record of the series found by
 * axisInformation.chartOrder, creating the record when it is missing. Marker elements whose parent
 * is dPt, pivotFmt or ser return before anything is read.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.MarkerFormatRecord;

import org.xml.sax.Attributes;

class TagMarkerAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagMarkerAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(String localName, Attributes attributes) {
		if (this.drawingMLChartImporter.getParent().equals("dPt") || this.drawingMLChartImporter.getParent().equals("pivotFmt") || this.drawingMLChartImporter.getParent().equals("ser")) {
			return;
		}

		boolean bOnOff = XlsxReadUtil.isTrue(attributes.getValue("val"));
		MarkerFormatRecord ryPR = this.drawingMLChartImporter.chartDoc.findSeriesByIndex(this.drawingMLChartImporter.axisInformation.chartOrder).dataLabels.shapeInfo;
		if (ryPR == null) {
			ryPR = new MarkerFormatRecord();
			this.drawingMLChartImporter.chartDoc.findSeriesByIndex(this.drawingMLChartImporter.axisInformation.chartOrder).dataLabels.shapeInfo = ryPR;
		}

		// Off sets type 0 and clears auto. On raises only a type of 0 to 1, so a marker type
		// already set by earlier elements is kept.
		if (!bOnOff) {
			ryPR.markerType = 0;
			ryPR.auto = false;
			return;
		} 
		if (ryPR.markerType == 0) {
			ryPR.markerType = 1;
		}
	}
}
