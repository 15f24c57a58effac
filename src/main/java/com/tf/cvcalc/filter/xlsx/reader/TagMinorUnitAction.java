/*
 * Parses a minorUnit element's val as a double and applies it to the axis named by the parent
 * element. A date axis stores it, cast to short, in the majorUnit field of the label-0 layout
 * record of the current chart group and clears autoMinorUnit. A value axis stores it as the minor
 * unit on the current axis range record. Any other parent changes nothing.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.AxisRange;

import org.xml.sax.Attributes;

class TagMinorUnitAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagMinorUnitAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(String localName, Attributes attributes) {
		double unit = 0.0D;
		try {
			// A non-numeric val is logged, and the method returns before any axis is touched.
			unit = Double.parseDouble(attributes.getValue("val"));
		} catch (NumberFormatException fex) {
			TFLog.trace(TFLog.Category.CALC, fex.getMessage(), fex);
			return;
		}
		if (this.drawingMLChartImporter.getParent().equals("dateAx")) {
			// The short cast truncates, so a val of 3.6 is stored as 3.
			this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0).lineFormat.majorUnit = (short)unit;
			this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0).lineFormat.autoMinorUnit = false;
		} else if (this.drawingMLChartImporter.getParent().equals("valAx")) {
			ChartSeries axisDoc = this.drawingMLChartImporter.axisInformation.currentAxisDoc;
			// The range record is created when absent, so the first minor unit read for a new
			// value axis has a place to be stored.
			if (axisDoc.seriesProps == null) {
				axisDoc.seriesProps = new AxisRange();
			}
			this.drawingMLChartImporter.axisInformation.currentAxisDoc.seriesProps.minor = unit;
			this.drawingMLChartImporter.axisInformation.currentAxisDoc.seriesProps.autoMinor = false;
		}
	}
}
