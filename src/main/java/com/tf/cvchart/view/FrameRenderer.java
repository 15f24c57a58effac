/*
 * Draws the chart frame. Transposed controllers get only the cell-style border from renderFrame,
 * and all others go through the full group rendering. The border cell values depend on whether the
 * reference table has a format.
 */
package com.tf.cvchart.view;

import com.tf.common.util.PlatformUtil;
import com.tf.cvchart.doc.AreaFormat;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.ChartViewController;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.data.ChartDataCell;

import juvu.awt.Rectangle;

public final class FrameRenderer extends GroupRenderer {
public FrameRenderer(ViewNode controller) {
	super(controller);
}

/**
 * 지정된 drawer로 chart 그리기 작업을 수행한다.
 * @param drawer chart drawer
 */
@Override
public final void render(ChartDrawer<?> drawer) {
	// Any exception thrown while drawing is caught and discarded, so it never reaches the caller.
	try {
		ChartViewController thisCtrl = (ChartViewController) controller;
		
		if (thisCtrl.isTransposed()) {
			renderFrame(drawer);
		} else {
			super.render(drawer);
		}
	} catch (Exception e) {
		// drawing errors are ignored
	}
}

@Override
public final void renderFrame(ChartDrawer<?> drawer) {
	ChartViewController thisCtrl = (ChartViewController) controller;
	
	ChartData chart = (ChartData) thisCtrl.model;
	AreaFormat text = chart.refTable.format;
	
	boolean auto = thisCtrl.sheet.getViewMode() == 2;
	
	ChartDataCell border = null;
	// With a format, the border cell gets 0 and 39; without one, it gets 57 and 57.
	if (text != null) {
		border = new ChartDataCell((short) 0, 0, 39);
	} else {
		border = new ChartDataCell((short) 0, 57, 57);
	}
	
	Rectangle bounds = thisCtrl.getBounds();
	// On Mac the rectangle is moved right by one and shrunk by two in each direction, e.g. width
	// 100 becomes 98; y is left unchanged.
	if (PlatformUtil.isMac()) {
		bounds.x++;
		bounds.width -= 2;
		bounds.height -= 2;
	}
	drawer.drawCellBorder(bounds, text, true, auto, border);
}
}
