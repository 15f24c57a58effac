/*
 * Reads the val attribute of a forward element as a double and stores it as legendInfo.forward on
 * the cell ref at the last index of frameItems.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * Action of forward.
 * 
 */
class TagForwardAction extends TagAction {

	/** chart importer */
	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * @param drawingMLChartImporter
	 */
	public TagForwardAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/** {@inheritDoc} */
	@Override
	public void start(String qName, Attributes attributes) {
		double value = 0;
		try {
			String val = attributes.getValue("val");
			value = Double.parseDouble(val);

		} catch (NumberFormatException e) {
			// A non-numeric value such as "abc" is logged and leaves the chart untouched; "0.5"
			// would store 0.5.
			TFLog.trace(TFLog.Category.CALC,e.getMessage(),e);
			
			return;
		}
		
		// set the forward value on the last entry
		drawingMLChartImporter.chartDoc.getCellRef(drawingMLChartImporter.chartDoc.cellRefs.frameItems.size() - 1).legendInfo.forward = value;
	}
}
