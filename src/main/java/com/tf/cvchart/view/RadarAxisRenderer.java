/*
 * Draws a radar chart's axis line, but only when the parent axis has gridlines of kind 0. When the
 * axis group's series reports its first item visible, it also draws further lines from the same
 * start point.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.AxisLine;
import com.tf.cvchart.view.ctrl.AxisView;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.data.ChartDataPoint;
import com.tf.cvchart.view.ctrl.util.ChartGeometryUtil;

import juvu.awt.geom.Line2D;
import juvu.awt.geom.Point2D;

public final class RadarAxisRenderer extends ChartViewPainter {
public RadarAxisRenderer(ViewNode controller) {
	super(controller);
}

/**
 * 지정된 drawer로 chart 그리기 작업을 수행한다.
 * @param drawer chart drawer
 */
@Override
public final void renderContent(ChartDrawer<?> drawer) {
	AxisLine thisCtrl = (AxisLine) controller;
	AxisView axis = (AxisView) thisCtrl.parent;
	
	if (axis.hasGridlines(0)) {
		drawer.drawFill(thisCtrl.path, thisCtrl.getLineFormat(), new ChartDataPoint());
		// draw the remaining radial lines
		if (((ChartSeries3) ((AxisGroup) thisCtrl.parent.parent.parent).model).isFirstVisible()) {
			LineFormatRec info = thisCtrl.getLineFormat();
			ChartDataPoint options = new ChartDataPoint();
			
			AxisLine thisCtrl2 = (AxisLine) controller;
			ViewNode axis2 = thisCtrl2.parent;
			
			// Each extra line rotates the path's end point by 360 / blocks * i, e.g. 5 blocks give
			// 72, 144, 216 and 288 degrees. The loop starts at 1 because the path itself was
			// already drawn above, so fewer than 2 blocks adds no lines.
			int blocks = ((AxisGroup) axis2.parent.parent).getTotalLength(false);
			Line2D line = thisCtrl2.path;
			int depth = thisCtrl2.parent.height;
			
			for (int i=1;i<blocks;i++) {
				double angle = 360.0 / blocks * i;
				Point2D point = ChartGeometryUtil.rotatePoint(angle, line.getP2(), depth);
				drawer.drawSegment(line.getP1(), point, info, options);
			}
		}
	}
}
}
