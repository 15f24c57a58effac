/*
 * Fills a marker shape with the point's title line format when the applicable format reports
 * custom. It then lets the series' line controller, if there is one, draw itself.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.ChartSeriesController;
import com.tf.cvchart.view.ctrl.LineCtrl;
import com.tf.cvchart.view.ctrl.MarkerCtrl;
import com.tf.cvchart.view.ctrl.ViewNode;

import juvu.awt.Shape;

public final class ValueRenderer extends ChartViewPainter {
public ValueRenderer(ViewNode controller) {
	super(controller);
}

/**
 * 지정된 drawer로 chart 그리기 작업을 수행한다.
 * @param drawer chart drawer
 */
@Override
public final void render(ChartDrawer<?> drawer) {
	MarkerCtrl thisCtrl = (MarkerCtrl) controller;
	
	Shape shape = thisCtrl.markerShape;
	ChartElement call = (ChartElement) thisCtrl.model;
	
	LineFormatRec status = call.title;
	if (status == null) {
		ChartSeries2 series = (ChartSeries2) thisCtrl.parent.parent.model;
		ChartElement info = ((ChartSeries2)series).dataLabels;
		status = info != null ? info.title : null;
	}
	
	// With no format at all, the fill is drawn. The series' data label title only decides whether
	// to draw, while the format passed is still the point's own title.
	boolean up = status != null ? status.isCustom() : true;
	if (up && shape != null) {
		drawer.drawFill(shape, call.title, thisCtrl.newDataPoint());
	}
	
	ChartSeriesController parent = (ChartSeriesController) thisCtrl.parent.parent;
	LineCtrl line = parent.getShapeController();
	if (line != null) {
		line.bindView(drawer);
	}
}
}
