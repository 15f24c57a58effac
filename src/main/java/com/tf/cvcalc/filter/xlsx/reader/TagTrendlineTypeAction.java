/*
 * Maps a trendline type name to a numeric code and sets it as the legend type of the chart
 * document's last cell reference. Missing, empty or "linear" values give 0. The codes are log 1,
 * poly 2, power 3, exp 4 and movingAvg 5. Any other name returns without changing the legend.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.rec.LegendInfo;
import com.tf.cvchart.doc.util.ChartFormatUtil;

import org.xml.sax.Attributes;

/**
 * <c:trendlineType>
 *
 */
class TagTrendlineTypeAction extends TagAction {
	
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagTrendlineTypeAction(DrawingMLChartImporter importer) {
		this.drawingMLChartImporter = importer;
	}
	
	@Override
	public void start(String parentName, Attributes attributes) {
		byte trendlineType = 0;
		String val = attributes.getValue("val");
		ChartData chartDoc = this.drawingMLChartImporter.chartDoc;
		// The legend is taken from the last entry of cellRefs, e.g. index 1 when two cell
		// references exist; an empty list would give -1.
		LegendInfo legend = chartDoc.getCellRef(chartDoc.cellRefs.frameItems.size() - 1).legendInfo;
		// Linear falls through with type 0, so it resets the legend type rather than leaving it as
		// is.
		if (val != null && val.length() != 0 && !val.equals("linear")) {
			if (val.equals("log"))
				trendlineType = 1;
			else if (val.equals("poly"))
				trendlineType = 2;
			else if (val.equals("power"))
				trendlineType = 3;
			else if (val.equals("exp"))
				trendlineType = 4;
			else if (val.equals("movingAvg"))
				trendlineType = 5;
			else
				return;
		}
		ChartFormatUtil.setLegendType(legend, trendlineType);
	}

}
