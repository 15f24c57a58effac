/*
 * Parses the text of a y element and stores it in the shared anchor property as fromY or toY,
 * chosen by whether the enclosing element is from or to.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

class TagChartDrawingYAction extends StringTagAction {
	
	/** drawingMLChartDrawingImporter */
	private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
	
	/**
	 * constructor
	 * 
	 * @param	drawingMLChartDrawingImporter			DrawingMLImporter
	 */
	public TagChartDrawingYAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
		this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
	}
	
	public void handleString(String string) {
		
		try {
			// For example, text 0.5 under a to element sets toY to 0.5; any other parent stores
			// nothing.
			if (drawingMLChartDrawingImporter.getParent().equals("from")) {
				drawingMLChartDrawingImporter.property.fromY = Double.parseDouble(string);
			} else if (drawingMLChartDrawingImporter.getParent().equals("to")) {
				drawingMLChartDrawingImporter.property.toY = Double.parseDouble(string);
			}
		} catch (NumberFormatException e) {
			// Non-numeric text is only traced, so the earlier value stays and parsing continues.
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
	}
}
