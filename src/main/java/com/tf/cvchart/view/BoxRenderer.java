/*
 * Draws an item's bounding rectangle through the drawer with the font format's style, colour info
 * and font, choosing the last argument from the controller's mode.
 */
package com.tf.cvchart.view;

import juvu.awt.Rectangle;

import com.tf.cvchart.doc.FontFormat;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.ItemCtrl;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.data.ChartDataPoint;

public final class BoxRenderer extends ChartViewPainter {
public BoxRenderer(ViewNode controller) {
	super(controller);
}

/**
 * 지정된 drawer로 chart 그리기 작업을 수행한다.
 * @param drawer chart drawer
 */
@Override
public final void renderContent(ChartDrawer<?> drawer) {
	ItemCtrl thisCtrl = (ItemCtrl) controller;

	// Mode 0 passes 39 as the final argument to drawBorderedShape; any other mode passes 0.
	int aspect = 0;
	if (thisCtrl.mode == 0) {
		aspect = 39;
	} else {
		aspect = 0;
	}
	
	Rectangle bounds = thisCtrl.getBounds();
	FontFormat model = (FontFormat) thisCtrl.model;
	drawer.drawBorderedShape(bounds, model.style, model.colorInfo, model.font, new ChartDataPoint(), aspect);
}
}
