/*
 * Paints a composite controller in order: its frame, an optional background fill, each child, then
 * its own content and overlay. When background bounds exist, everything after the frame is
 * bracketed by beginPaint and endPaint.
 */
package com.tf.cvchart.view;

import java.util.ArrayList;

import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.CompositeController;
import com.tf.cvchart.view.ctrl.LineCtrl;
import com.tf.cvchart.view.ctrl.PieGroupNode;
import com.tf.cvchart.view.ctrl.ViewNode;

import juvu.awt.Rectangle;

public class GroupRenderer extends ChartViewPainter {
public GroupRenderer(ViewNode controller) {
	super(controller);
}

/**
 * 지정된 drawer로 chart 그리기 작업을 수행한다.
 * @param drawer chart drawer
 */
@Override
public void render(ChartDrawer<?> drawer) {
	renderFrame(drawer);
	
	CompositeController parent = (CompositeController) controller;
	ArrayList<ViewNode> controlls = parent.getChildren();
	int size = controlls.size();
	
	Rectangle bounds = parent.getBounds2();
	if (bounds != null) {
		drawer.beginPaint();
		drawer.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
	}
	
	for (int i = 0; i < size; i++) {
		ViewNode drawable = controlls.get(i);
		
		if (drawable != null) {
			// Null children and pie group or line children are skipped. Each drawn child sits
			// between a setPenColor call with the parent's x and y and one with their negations,
			// so the two calls must stay paired.
			if (!(drawable instanceof PieGroupNode) && !(drawable instanceof LineCtrl)) {
				drawer.setPenColor(parent.x, parent.y);
				drawable.bindView(drawer);
				drawer.setPenColor(-parent.x, -parent.y);
			}
		}
	}
	
	renderContent(drawer);
	renderOverlay(drawer);
	
	if (bounds != null) {
		drawer.endPaint();
	}
}
}
