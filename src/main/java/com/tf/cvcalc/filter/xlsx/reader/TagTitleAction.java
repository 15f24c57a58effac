/*
 * Prepares a title label for the chart or for one of its axes, chosen by the enclosing element.
 * The chart title lives in chartDoc.legend, and axis titles live in the current group's lines: 0
 * for category or date, 1 for value and 2 for series. An existing label is reused and a missing
 * one is created with the default font colour. Either way it receives a fresh text body and text
 * format, plus a SeriesFlagRec whose first value marks the owner: 1 chart, 3 category, 2 value and
 * 7 series.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AreaFormat;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.rec.ChartTextFormat;
import com.tf.cvchart.doc.rec.SeriesFlagRec;

import org.xml.sax.Attributes;

/**
 * <c:title>
 *
 */
class TagTitleAction extends TagAction {
	
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagTitleAction(DrawingMLChartImporter importer) {
		this.drawingMLChartImporter = importer;
	}
	
	@Override
	public void start(String parentName, Attributes attributes) {
		ChartLabel cl = null;
		Object obj = null;
		// For the chart-level title the label is stored on the document's legend field, not on a
		// chart group.
		if (this.drawingMLChartImporter.getParent().equals("chart")) {
			cl = this.drawingMLChartImporter.chartDoc.legend;
			// The default font colour is applied only to newly created labels; reused ones keep
			// their text styling.
			if (cl == null) {
				cl = new ChartLabel(this.drawingMLChartImporter.chartDoc);
				this.drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(cl);
				this.drawingMLChartImporter.chartDoc.legend = cl;
			}

			// The text body and format are replaced even on reused labels, so a repeated title
			// element discards the earlier frame.
			cl.textBody = new AreaFormat(this.drawingMLChartImporter.chartDoc);
			cl.paintInfo = new ChartTextFormat((short) 2, (short) 2);
			obj = new SeriesFlagRec((short) 1, (short) 0, (short) 0);
		}
		// < category axis title>
		else if (this.drawingMLChartImporter.getParent().equals("catAx")
				|| this.drawingMLChartImporter.getParent().equals("dateAx")) {
			cl = this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLine((byte) 0);

			if (cl == null) {
				cl = new ChartLabel(this.drawingMLChartImporter.chartDoc);
				this.drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(cl);
				this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).setLine((byte) 0, cl);
			}

			cl.textBody = new AreaFormat(this.drawingMLChartImporter.chartDoc);
			cl.paintInfo = new ChartTextFormat((short) 2, (short) 2);
			obj = new SeriesFlagRec((short) 3, (short) 0, (short) 0);
		}
		// < value axis title>
		else if (this.drawingMLChartImporter.getParent().equals("valAx")) {
			cl = this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLine((byte) 1);

			if (cl == null) {
				cl = new ChartLabel(this.drawingMLChartImporter.chartDoc);
				this.drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(cl);
				this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).setLine((byte) 1, cl);
			}

			cl.textBody = new AreaFormat(this.drawingMLChartImporter.chartDoc);
			cl.paintInfo = new ChartTextFormat((short) 2, (short) 2);
			obj = new SeriesFlagRec((short) 2, (short) 0, (short) 0);
		}
		// < series axis title>
		else if (this.drawingMLChartImporter.getParent().equals("serAx")) {
			cl = this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLine((byte) 2);

			if (cl == null) {
				cl = new ChartLabel(this.drawingMLChartImporter.chartDoc);
				this.drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(cl);
				this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).setLine((byte) 2, cl);
			}

			cl.textBody = new AreaFormat(this.drawingMLChartImporter.chartDoc);
			cl.paintInfo = new ChartTextFormat((short) 2, (short) 2);
			obj = new SeriesFlagRec((short) 7, (short) 0, (short) 0);
		}
		else
			return;

		// This is reached only from a recognised parent, where both cl and obj are set; other
		// parents have already returned.
		cl.cellRef = (SeriesFlagRec) obj;
		// The no-line, no-fill, no-effect style goes onto the new text body created above.
		this.drawingMLChartImporter.applyDefaultStyleNoLineNoFillNoEffectToFrame(cl.textBody);
	}

}
