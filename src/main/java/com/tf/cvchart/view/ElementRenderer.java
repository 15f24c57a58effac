/*
 * Draws one chart element's shape with its model's title, text bounds and link formats at the
 * controller's depth. It then lets the series' shape controller, if there is one, draw itself.
 * Subclasses replace render for other element kinds.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.rec.BoundsRec;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.ChartSeriesController;
import com.tf.cvchart.view.ctrl.DrawableCtrl;
import com.tf.cvchart.view.ctrl.LineCtrl;
import com.tf.cvchart.view.ctrl.ViewNode;

import juvu.awt.Shape;

public class ElementRenderer extends ChartViewPainter {
public ElementRenderer(ViewNode controller) {
	super(controller);
}

/**
 * 지정된 drawer로 chart 그리기 작업을 수행한다.
 * @param drawer chart drawer
 */
@Override
public void render(ChartDrawer<?> drawer) {
	DrawableCtrl thisCtrl = (DrawableCtrl) controller;
	ChartElement model = (ChartElement) thisCtrl.model;
	
	Shape xpath = thisCtrl.getShape();
	// A null shape skips both the element and the series line drawing.
	if (xpath != null) {
		int depth = thisCtrl.getDepth();
		
		BoundsRec border = model.text;
		drawer.drawBorderedShape(xpath, model.title, border, model.link, thisCtrl.newDataPoint(), depth);
		
		ChartSeriesController parent = (ChartSeriesController) thisCtrl.parent.parent;
		LineCtrl line = parent.getShapeController();
		if (line != null) {
			line.bindView(drawer);
		}
	}
}
}
