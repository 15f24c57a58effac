/*
 * Stores a smooth element's boolean in one of two places, depending on where the element appears.
 * Directly under a series, it sets the first flag of the series element's frame record. Anywhere
 * else, it sets the flag for mask 8 in the font record flags of the first chart group's data label
 * element. On either path, any missing element, label or record is created before the flag is
 * written.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.DisplayFlagsRec;
import com.tf.cvchart.doc.util.ChartFormatUtil;

import org.xml.sax.Attributes;

class TagSmoothAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public void start(String name, Attributes atts) {
		boolean smooth = XlsxReadUtil.isTrue(atts.getValue("val"));
		ChartElement item = null;
		if (drawingMLChartImporter.getParent().equals("ser")) {
			ChartGroup serie = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1);
			if (serie.primaryGroup == null) {
				serie.primaryGroup = new ChartElement(drawingMLChartImporter.chartDoc);
			}
			item = serie.primaryGroup;
			if (item.frame == null) {
				item.frame = new FlagsRec();
			}
			item.frame.setFirstFlag(smooth);
		} else {
			ChartData chartDoc = drawingMLChartImporter.chartDoc;

			ChartSeries2 chartGroup = ChartFormatUtil.getFirstChart(chartDoc);
			item = chartGroup.dataLabels;
			if (item == null) {
				item = ChartFormatUtil.createLabel(chartDoc, null, (short) -1, (short) 0);
				chartGroup.dataLabels = item;
			}

			DisplayFlagsRec fontRec = item.fontInfo;
			if (fontRec == null) {
				// fontInfo is read again after this copy, which is expected to fill it in.
				ChartFormatUtil.copyLabelFrom(item, null);
				fontRec = item.fontInfo;
			}
			fontRec.flags = ChartMath.setFlag(fontRec.flags, (short) 8, smooth);
		}
	}

	public TagSmoothAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
}
