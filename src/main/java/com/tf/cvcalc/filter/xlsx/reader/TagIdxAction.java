package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartSeries3;

import org.xml.sax.Attributes;

class TagIdxAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagIdxAction(final DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(final String uri, final Attributes attributes) {
		// Indexes inside a pivot source are skipped entirely. They set no current index and do not
		// raise highestIdxOfAllSeriesOnAllGraphs.
		if (drawingMLChartImporter.axisInformation.isPivot) {
			return;
		}

		final short idx;
		try {
			// A parse failure returns before the highest-index update, so a bad idx never counts
			// toward the maximum.
			idx = Short.parseShort(attributes.getValue("val"));
		} catch (NumberFormatException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return;
		}

		// 몇번째 series인가
		if (drawingMLChartImporter.getParent().equals("ser")) {
			// series idx 설정
			drawingMLChartImporter.axisInformation.currentIdx = idx;
			DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).primaryGroup.id.startIndex = idx;

			final ChartSeries3 series = drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);

			// 해당 series의 data series 얻기, serie index 전달
			DRMLUtil.getChartSeriesFromEndOfList(drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).items,
					1, series).dataLabels.seriesRef.seriesIndex = idx;

		} else if (drawingMLChartImporter.getParent().equals("dPt") ||   // data point index
				drawingMLChartImporter.getParent().equals("dLbl") ||   // data label
				drawingMLChartImporter.getParent().equals("bandFmt")) { // surface
			// dPt, dLbl and bandFmt share currentDataIdx, so a later one of these overwrites the
			// value an earlier one set.
			drawingMLChartImporter.axisInformation.currentDataIdx = idx;
		} else if (drawingMLChartImporter.getParent().equals("legendEntry")) {
			// legendEntry writes the same currentIdx field that a series idx writes.
			drawingMLChartImporter.axisInformation.currentIdx = idx;
		}

		// 가장 높은 index 값을 얻어 놓는다. 업데이트를 하는 것임.
		if (drawingMLChartImporter.highestIdxOfAllSeriesOnAllGraphs < idx) {
			drawingMLChartImporter.highestIdxOfAllSeriesOnAllGraphs = idx;
		}
	}
}
