/*
 * At the end of a 2-D barChart element, advances chartOrder so the next chart element gets a new
 * order number, then applies the 2-D data-point fill defaults and adjusts data-label visibility.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagBarChartAction extends TagAction {
	
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	public TagBarChartAction(DrawingMLChartImporter drawingMLChartImporter){
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

    @Override
    public void start(String name, Attributes attrs) {
    }

    @Override
    public void end(String name) {
        drawingMLChartImporter.axisInformation.chartOrder++;
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();
		drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }

}
