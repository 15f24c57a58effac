/*
 * Fills an area controller's shape with a null line format, flushing the drawer first; a null
 * shape draws nothing.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.AreaCtrl;
import com.tf.cvchart.view.ctrl.ViewNode;

import juvu.awt.Shape;

public final class FillRenderer extends ElementRenderer {
public FillRenderer(ViewNode controller) {
	super(controller);
}

/**
 * 지정된 drawer로 chart 그리기 작업을 수행한다.
 * @param drawer chart drawer
 */
@Override
public final void render(ChartDrawer<?> drawer) {
	AreaCtrl thisCtrl = (AreaCtrl) controller;
	
	Shape xpath = thisCtrl.getShape();
	if (xpath != null) {
		drawer.flush();
		
		drawer.drawFill(xpath, null, thisCtrl.newDataPoint());
	}
}
}
