package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.ChartDoc;

import org.xml.sax.Attributes;

class TagManualLayoutAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	/**
	 * Returns null when trace holds fewer than four entries.
	 */
	private String getGreatgrandparent() {
		if (this.drawingMLChartImporter.trace.size() < 4) {
			return null;
		}
		return (String) DRMLUtil.peekFromTop(this.drawingMLChartImporter.trace, 4);
	}
	
	public TagManualLayoutAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(String localName, Attributes attributes) {
		this.drawingMLChartImporter.axisInformation.initializeLayout();
	}

	@Override
	public void end(String localName) {
		ChartDoc chartDoc = this.drawingMLChartImporter.chartDoc;
		AxisInformation axisInfo = this.drawingMLChartImporter.axisInformation;
		// Layouts under pivotFmt add no data-label text.
		if (getGreatgrandparent().equals("pivotFmt")) {
			return;
		}
		// For a data label, the text doc is made for the last series only if none exists yet. With
		// 3 series, chartNum is 2.
		if (this.drawingMLChartImporter.getAncestor().equals("dLbl")) {
			int chartNum = chartDoc.getSeriesCount() - 1;
			short dPtIndex = axisInfo.currentDataIdx;
			if (chartDoc.getDataLabelText(chartNum, dPtIndex) == null) {
				this.drawingMLChartImporter.makeDataLabelTextDoc((short)4, (short)chartNum, dPtIndex);
			}
		}
	}
}
