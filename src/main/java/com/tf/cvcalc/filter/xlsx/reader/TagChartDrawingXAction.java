/*
 * Parses the text of an x element and stores it in the shared anchor property as fromX or toX,
 * chosen by whether the enclosing element is from or to.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

class TagChartDrawingXAction extends StringTagAction {
	
	/** drawingMLChartDrawingImporter */
	private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
	
	/**
	 * constructor
	 * 
	 * @param	drawingMLChartDrawingImporter			DrawingMLImporter
	 */
	public TagChartDrawingXAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
		this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
	}
	
	public void handleString(String string) {
		
		try {
			// For example, text 0.25 under a from element sets fromX to 0.25; any other parent
			// stores nothing.
			if (drawingMLChartDrawingImporter.getParent().equals("from")) {
				drawingMLChartDrawingImporter.property.fromX = Double.parseDouble(string);
			} else if (drawingMLChartDrawingImporter.getParent().equals("to")) {
				drawingMLChartDrawingImporter.property.toX = Double.parseDouble(string);
			}
		} catch (NumberFormatException e) {
			// Non-numeric text is only traced, so the earlier value stays and parsing continues.
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
	}
	
}
