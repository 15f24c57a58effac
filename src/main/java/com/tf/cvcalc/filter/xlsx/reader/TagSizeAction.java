/*
 * Applies a marker size element to the marker format of the current series or of one of its data
 * points. It creates the series element, the data point format or a default marker record when any
 * is absent. Any other ancestor leaves the chart untouched.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartElement;

import org.xml.sax.Attributes;

class TagSizeAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	@Override
    public void start(String name, Attributes atts) {
        short size = 100;
        try {
            // The val attribute is multiplied by 20 before storage, so val 5 gives 100. A missing
            // or non-numeric value keeps the default of 100.
            size = (short) (Short.parseShort(atts.getValue("val")) * 20);
        } catch (NumberFormatException e) {
        }

        ChartGroup serie = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1);
        /*
         *<c:marker> ... <c:size> ...
         * to set a marker for a series
         */
        ChartElement ele = null;
        if (drawingMLChartImporter.getAncestor().equals("ser")) {

            ele = serie.primaryGroup;
            if (ele == null) {
                ele = new ChartElement(drawingMLChartImporter.chartDoc);
                serie.primaryGroup = ele;
            }
        } else if (drawingMLChartImporter.getAncestor().equals("dPt")) {
            ele = serie.findGroupById(drawingMLChartImporter.axisInformation.currentDataIdx);
            if (ele == null) {
                ele = drawingMLChartImporter.makeDataPointFormat(serie);
            }
        } else {
            return;
        }
        if (ele.shapeInfo == null) {
        	ele.shapeInfo = drawingMLChartImporter.getDefaultMarkerFormatRec();
        }
        ele.shapeInfo.size = size;
    }

	public TagSizeAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
}
