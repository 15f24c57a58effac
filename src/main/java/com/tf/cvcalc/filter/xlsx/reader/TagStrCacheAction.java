/*
 * Handles a strCache element when the importer reports another module as supported and haveNoXLSX.
 * It switches the matching blob record of the last series to mode 1 and clears its data. A text
 * cache whose trace holds ser four levels up uses the borderFormat record; a category or x-value
 * cache uses fillFormat.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.rec.BlobRec;

import org.xml.sax.Attributes;

class TagStrCacheAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	public void start(String name, Attributes atts) {
		if (drawingMLChartImporter.isAnotherModuleSupported() && drawingMLChartImporter.haveNoXLSX()) {
			BlobRec blob = null;
			if (drawingMLChartImporter.getAncestor().equals("tx")) {
				// The size check keeps the peek at depth 4 within the trace.
				if (drawingMLChartImporter.trace.size() > 4 && ((String) (DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 4))).equals("ser")) {
					ChartGroup serie = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1);
					blob = serie.borderFormat;
				}
			} else if (drawingMLChartImporter.getAncestor().equals("cat") || drawingMLChartImporter.getAncestor().equals("xVal")) {
				ChartGroup serie = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1);
				blob = serie.fillFormat;
			}

			if (blob != null) {
				byte chartType = drawingMLChartImporter.axisInformation.currentChartType;
				if ((chartType == 11 || chartType == 5) && drawingMLChartImporter.getAncestor().equals("xVal")) {
					// x values of these chart types are left as they are
				} else {
					blob.mode = 1;
					blob.setData(null);
				}
			}
		}
	}

	public TagStrCacheAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
}
