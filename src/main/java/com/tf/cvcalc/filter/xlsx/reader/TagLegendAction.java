/*
 * On a legend element, creates a legend record only if the document does not have one yet. The
 * record is a LineSeries with the default font color, an area format with no line, fill or effect,
 * and fixed properties. It is placed as the dataRef of item 0 in group 0.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AreaFormat;
import com.tf.cvchart.doc.LineSeries;

import org.xml.sax.Attributes;

class TagLegendAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagLegendAction(final DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(final String uri, final Attributes attributes) {
		// When getFirstFormulaRef already returns a record, nothing is built or overwritten.
		if ( drawingMLChartImporter.chartDoc.getFirstFormulaRef() == null ) {
			final LineSeries linSer = new LineSeries(drawingMLChartImporter.chartDoc);

			drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(linSer.line);
			linSer.format = new AreaFormat(drawingMLChartImporter.chartDoc);
			drawingMLChartImporter.applyDefaultStyleNoLineNoFillNoEffectToFrame(linSer.format);
			linSer.properties.options = 0x1f;
			linSer.properties.showKey = 1;
			// TagLegendPosAction later sets position and overlay on the record returned by
			// getFirstFormulaRef, so 3 and true here are only starting values.
			linSer.properties.position = (byte) 3;
			linSer.properties.setOverlay(true);
			drawingMLChartImporter.chartDoc.getSeries(0).getItem(0).dataRef = linSer;
		}
	}

}
