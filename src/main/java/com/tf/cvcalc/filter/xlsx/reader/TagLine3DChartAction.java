/*
 * Handles a 3-D line chart element. start sets chart group format index 2 and builds a visible
 * ChartSeries2 with a line chart type, type code 2, a 3-D record from create3DRec and a data label
 * element. It tags the series with the current chartOrder and appends it to the current chart
 * group. end advances chartOrder and then runs the default 3-D fill and data label visibility
 * passes.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeLineRecord;

import org.xml.sax.Attributes;

class TagLine3DChartAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagLine3DChartAction(final DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void end(final String uri) {
		// end runs after the nested elements, so all of them saw the chartOrder set at start; the
		// increment gives the next chart element a fresh value.
		drawingMLChartImporter.axisInformation.chartOrder++;
		drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills3D();
		drawingMLChartImporter.adjustVisibleEntireDataLabel();
	}

	@Override
	public void start(final String uri, final Attributes attributes) {
		drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 2, null);

		final ChartSeries2 linSer = new ChartSeries2(drawingMLChartImporter.chartDoc);

		// Child handlers look series up through findSeriesByIndex(chartOrder), the same value
		// stored here.
		linSer.formatRecord.index = drawingMLChartImporter.axisInformation.chartOrder;

		final ChartTypeLineRecord tt = new ChartTypeLineRecord();

		linSer.setChartType(tt);
		linSer.visible = true;
		linSer.formulaSource = drawingMLChartImporter.create3DRec((byte) 2);
		linSer.chartTypeCode = 2;

		// create data label record
		linSer.dataLabels = new ChartElement(drawingMLChartImporter.chartDoc);
		linSer.dataLabels.frame = new FlagsRec();

		drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).addItem(linSer);
	}
}
