/*
 * Draws a bar controller's shape with its label, value and symbol formats. When the second flag of
 * the applicable frame is set, it uses the drawBorderedShape form with a trailing byte 1.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.rec.BoundsRec;
import com.tf.cvchart.doc.rec.FillEffect;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.BarCtrl;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.data.ChartDataPoint;

import juvu.awt.Shape;

public final class MarkerRenderer extends ElementRenderer {
public MarkerRenderer(ViewNode controller) {
	super(controller);
}

/**
 * 지정된 drawer로 chart 그리기 작업을 수행한다.
 * @param drawer chart drawer
 */
@Override
public final void render(ChartDrawer<?> drawer) {
	BarCtrl thisCtrl = (BarCtrl) controller;
	Shape shape = thisCtrl.getShape();
	if (shape != null) {
		int depth = thisCtrl.getDepth();
		BoundsRec text = thisCtrl.getLabelInfo();
		LineFormatRec fill = thisCtrl.getValueInfo();
		FillEffect specular = thisCtrl.getSymbolInfo();
		
		FlagsRec mode = ((ChartElement)thisCtrl.model).frame;
		FlagsRec mode2 = null;
		
		boolean cyanflag = false;
		// The point's own frame takes priority; without it, the series' data label frame is
		// consulted. If either is missing, the flag stays false.
		if (mode == null) {
			ChartElement info = ((ChartSeries2) thisCtrl.parent.model).dataLabels;
			if (info != null) {
				mode2 = info.frame;
				if (mode2 != null) {
					cyanflag = mode2.getSecondFlag();
				}
			}
		} else {
			cyanflag = mode.getSecondFlag();
		}
		ChartDataPoint flags = thisCtrl.newDataPoint();
		
		if (cyanflag) {
			// The extra byte 1 is the only difference from the plain call below.
			drawer.drawBorderedShape(shape, fill, text, specular, flags, depth, (byte) 1);
		} else {
			drawer.drawBorderedShape(shape, fill, text, specular, flags, depth);
		}
	}
}
}
