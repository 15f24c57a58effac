/*
 * Draws each error bar as a segment from its lower point to its upper point, using the series'
 * primary group line format. When capping is on, it adds a short cap across the upper end.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.IndexedValue;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.ErrorBarCtrl;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.data.ChartDataPoint;

import juvu.awt.geom.Point2D;

public final class ErrorBarRenderer extends ChartViewPainter {
public ErrorBarRenderer(ViewNode controller) {
	super(controller);
}

/**
 * 지정된 drawer로 chart 그리기 작업을 수행한다.
 * @param drawer chart drawer
 */
@Override
public final void renderContent(ChartDrawer<?> drawer) {
	ErrorBarCtrl thisCtrl = (ErrorBarCtrl) controller;
	
	Point2D.Float[] upperBars = thisCtrl.upperBars;
	Point2D.Float[] lowerBars = thisCtrl.lowerBars;
	LineFormatRec info = ((IndexedValue)thisCtrl.model).value.primaryGroup.title;
	
	// lowerBars is indexed in step with upperBars, so it must hold at least as many points.
	for (int i = 0; i < upperBars.length; i++) {
		Point2D.Float pos = lowerBars[i];
		Point2D.Float pos2 = upperBars[i];
		drawer.drawFilledShape(pos.x, pos.y, pos2.x, pos2.y, info, new ChartDataPoint());
		
		// cap across the end of the bar
		if (thisCtrl.getDepth().capped) {
			double x, y;
			double x2, y2;
			
			// A horizontal cap is used unless the location is absolute or the direction is 1 or 2,
			// which get a vertical cap. Both caps run from 3 below to 4 above the end point, e.g.
			// x 100 gives a cap from 97 to 104.
			if (!thisCtrl.getAbsoluteLocation() && thisCtrl.getDepth().direction != 2 && thisCtrl.getDepth().direction != 1) {
				Point2D.Float pos3 = upperBars[i];
				
				x = pos3.x - 3;
				y = pos3.y;
				
				x2 = pos3.x + 4;
				y2 = pos3.y;
			} else {
				Point2D.Float pos3 = upperBars[i];
				
				x = pos3.x;
				y = pos3.y - 3;
				
				x2 = pos3.x;
				y2 = pos3.y + 4;
			}
			
			drawer.drawFilledShape(x, y, x2, y2, info, new ChartDataPoint());
		}
	}
}
}
