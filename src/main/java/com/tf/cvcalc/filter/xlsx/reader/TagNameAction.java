package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.StringRec;

class TagNameAction extends StringTagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	@Override
	public void handleString(String characters) {
		// Names inside pivot charts are ignored.
		if (this.drawingMLChartImporter.axisInformation.isPivot) {
			return;
		}
		// Only non-empty text under trendline is used. It replaces the series text of the last trend
		// line series.
		if ((this.drawingMLChartImporter.getParent().equals("trendline")) && (characters != null) && (characters.length() != 0)) {
			this.drawingMLChartImporter.chartDoc.getCellRef(this.drawingMLChartImporter.chartDoc.cellRefs.frameItems.size() - 1).layout = new StringRec(characters);
		}
	}

	public TagNameAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
}
