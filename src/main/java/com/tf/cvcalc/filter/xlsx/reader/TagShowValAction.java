/*
 * Handles a showVal element inside chart data labels. When its val attribute is true, it turns on
 * the value flag for the labels it governs and gives each such label the default style font
 * colour. The importer's parent and ancestor elements pick the scope: a single data point, a whole
 * series, or every series of a chart-type element. Nothing happens for pivot charts or when val is
 * not true.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.util.ChartFormatUtil;

import org.xml.sax.Attributes;

class TagShowValAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagShowValAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	public void start(String name, Attributes atts) {

		// ePivot chart의 show val tag는 무시한다.
		if (drawingMLChartImporter.axisInformation.isPivot) {
			return;
		}

		boolean isTrue = XlsxReadUtil.isTrue(atts.getValue("val"));

		if (isTrue) {
			ChartLabel lbl = null;
			boolean foundCV = false;
			if (drawingMLChartImporter.getParent().equals("dLbl")) {
				// A single-point label and a series-wide label both target the last series, index
				// getCellCount() - 1, which is the one being read. A point passes currentDataIdx
				// and the series-wide form passes -1.
				foundCV = ChartFormatUtil.setFlaggedAt(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getCellCount() - 1, drawingMLChartImporter.axisInformation.currentDataIdx, isTrue);
				lbl = drawingMLChartImporter.chartDoc.getLabelAt(drawingMLChartImporter.chartDoc.getCellCount() - 1, drawingMLChartImporter.axisInformation.currentDataIdx);
				if (foundCV && lbl != null) {
					drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(lbl);
				}
			} else if (drawingMLChartImporter.getParent().equals("dLbls")) {
				if (drawingMLChartImporter.getAncestor().equals("ser")) {
					foundCV = ChartFormatUtil.setFlaggedAt(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getCellCount() - 1, -1, isTrue);
					lbl = drawingMLChartImporter.chartDoc.getLabelAt(drawingMLChartImporter.chartDoc.getCellCount() - 1, -1);
					if (foundCV && lbl != null) {
						drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(lbl);
					}
				} else if (drawingMLChartImporter.getAncestor().length() > 5 && drawingMLChartImporter.getAncestor().substring(drawingMLChartImporter.getAncestor().length() - 5).equals("Chart")) {
					// dLbls of a chart type element apply to every series without labels of its own
					if (drawingMLChartImporter.axisInformation.labelFlagSet.isEmpty()) {
						// An empty labelFlagSet means no series set its own labels, so the flag
						// goes on for the whole chart and the style font colour is applied through
						// the first item of series 0.
						ChartFormatUtil.setFlagged(drawingMLChartImporter.chartDoc, isTrue);
						drawingMLChartImporter.applyDefaultStyleFontColorToChartFormatDoc(drawingMLChartImporter.chartDoc.getSeries(0).getItem(0));
					} else {
						for (int tempInt1 = 0; tempInt1 < drawingMLChartImporter.chartDoc.getCellCount(); tempInt1++) {
							// Series whose index is in labelFlagSet keep their own label settings.
							if (!drawingMLChartImporter.axisInformation.labelFlagSet.contains(tempInt1)) {
								foundCV = ChartFormatUtil.setFlaggedAt(drawingMLChartImporter.chartDoc, tempInt1, -1, isTrue);
								lbl = drawingMLChartImporter.chartDoc.getLabelAt(tempInt1, -1);
								if (foundCV && lbl != null) {
									drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(lbl);
								}
							}
						} // end for
					} // end if
				}
			}
		}
	}
}
