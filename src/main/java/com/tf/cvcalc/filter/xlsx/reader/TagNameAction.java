package com.tf.cvcalc.filter.xlsx.reader;

import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt$$ExternalSyntheticLambda0;

import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.SeriesTextRec;

class TagNameAction extends StringTagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	@Override
	public void handleString(String characters) {
		// Names inside pivot charts are ignored.
		if (this.drawingMLChartImporter.axisInformation.isPivot) {
			return;
		}
		// Only non-empty text under trendline is used. It replaces the seriesText of the SeriesDoc
		// picked from seriesList.items.
		if ((this.drawingMLChartImporter.getParent().equals("trendline")) && (characters != null) && (characters.length() != 0)) {
			SeriesDoc ryPR = (SeriesDoc) CoroutineAdapterKt$$ExternalSyntheticLambda0.m_3(1, this.drawingMLChartImporter.chartDoc.seriesList.items);
			ryPR.seriesText = new SeriesTextRec(characters);
		}
	}

	public TagNameAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
}
