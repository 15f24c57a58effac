package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.ChartElement;

import org.xml.sax.Attributes;

/**
 * val = circle, dash, diamond, dot, none, picture, plus, square, star, triangle, x
 *
 */
class TagSymbolAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagSymbolAction(DrawingMLChartImporter importer) {
		this.drawingMLChartImporter = importer;
	}

	/**
	 * Writes the named marker symbol onto a marker format. Pivot charts and a missing or empty val
	 * leave everything untouched.
	 */
	@Override
	public void start(String parentName, Attributes attributes) {
		if (this.drawingMLChartImporter.axisInformation.isPivot)
			return;
		String val = attributes.getValue("val");
		if (val == null || val.length() == 0)
			return;

		Object obj = null;
		// Under a series the series-level marker is edited. Elsewhere the data point at
		// currentDataIdx is used, and it is created from the last cell when it does not exist yet.
		if (this.drawingMLChartImporter.getAncestor().equals("ser"))
			obj = DRMLUtil.getChartSeriesFromEnd(this.drawingMLChartImporter.chartDoc, 1).tertiaryLabel;
		else {
			obj = DRMLUtil.getChartSeriesFromEnd(this.drawingMLChartImporter.chartDoc, 1).findGroupById(this.drawingMLChartImporter.axisInformation.currentDataIdx);
			if (obj == null)
				obj = this.drawingMLChartImporter.makeDataPointFormat(this.drawingMLChartImporter.chartDoc.getCellAt(this.drawingMLChartImporter.chartDoc.getCellCount() - 1));
		}

		// The default marker format is created only when the target has none, so existing settings
		// are kept.
		if (((ChartElement) obj).shapeInfo == null) {
			((ChartElement) obj).shapeInfo = this.drawingMLChartImporter.getDefaultMarkerFormatRec();
		}

		// Each name maps to a fixed symbol code. An unknown name sets no code but still reaches
		// the flag checks below.
		if (val.equals("circle"))
			((ChartElement) obj).shapeInfo.symbol = 8;
		else if (val.equals("dash"))
			((ChartElement) obj).shapeInfo.symbol = 7;
		else if (val.equals("diamond"))
			((ChartElement) obj).shapeInfo.symbol = 2;
		else if (val.equals("dot"))
			((ChartElement) obj).shapeInfo.symbol = 6;
		else if (val.equals("none")) {
			((ChartElement) obj).shapeInfo.symbol = 0;
			((ChartElement) obj).shapeInfo.usePicture = false;
		} else if (val.equals("picture"))
			((ChartElement) obj).shapeInfo.usePicture = true;
		else if (val.equals("plus"))
			((ChartElement) obj).shapeInfo.symbol = 9;
		else if (val.equals("square"))
			((ChartElement) obj).shapeInfo.symbol = 1;
		else if (val.equals("star"))
			((ChartElement) obj).shapeInfo.symbol = 5;
		else if (val.equals("triangle"))
			((ChartElement) obj).shapeInfo.symbol = 3;
		else if (val.equals("x"))
			((ChartElement) obj).shapeInfo.symbol = 4;

		// plus, star and x are flagged as line-only.
		if (val.equals("plus") || val.equals("star") || val.equals("x")) {
			((ChartElement) obj).shapeInfo.lineOnly = true;
		}

		// Every value except none clears the border, including picture and unknown names.
		if (!val.equals("none")) {
			((ChartElement) obj).shapeInfo.hasBorder = false;
		}
	}

}
