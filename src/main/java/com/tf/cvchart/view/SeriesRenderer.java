/*
 * Draws one series point's shape and then its connecting lines. Shape type 53 uses a single
 * bordered draw whose last byte depends on stacking. Other types draw a border or scaled shadow, a
 * type-specific pattern overlay, and then the fill. Pie controllers supply the label flag,
 * highlight, scale and an alternate fill shape.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.rec.BoundsRec;
import com.tf.cvchart.doc.rec.FillEffect;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.Chart3dCtrl;
import com.tf.cvchart.view.ctrl.ChartSeriesController;
import com.tf.cvchart.view.ctrl.LineCtrl;
import com.tf.cvchart.view.ctrl.PieCtrl;
import com.tf.cvchart.view.ctrl.ViewNode;

import juvu.awt.Shape;

public final class SeriesRenderer extends ElementRenderer {
public SeriesRenderer(ViewNode controller) {
	super(controller);
}

/**
 * 지정된 drawer로 chart 그리기 작업을 수행한다.
 * @param drawer chart drawer
 */
@Override
public final void render(ChartDrawer<?> drawer) {
	Chart3dCtrl thisCtrl = (Chart3dCtrl) controller;
	Shape shape = thisCtrl.getShape();
	if (shape == null) {
		return;
	}
	
	int depthIdx = thisCtrl.getDepth();
	BoundsRec style = thisCtrl.getLabelInfo();
	LineFormatRec fillInfo = thisCtrl.getValueInfo();
	FillEffect hint = thisCtrl.getSymbolInfo();
	
	// Non-pie controllers keep these defaults, so they always take the plain border path and fill
	// their own shape.
	boolean explode = true;
	boolean shadow = false;
	double scale = .0;
	Shape shape2 = null;
	if (thisCtrl instanceof PieCtrl) {
		PieCtrl ctrl = (PieCtrl) thisCtrl;
		explode = ctrl.showLabels;
		shadow = ctrl.highlighted;
		scale = ctrl.scale;
		shape2 = ctrl.pieShape;
	}
	
	if (thisCtrl.shape2 == 53) {
		// Stacked series pass 3 as the last byte; all others pass 2.
		byte lines = ((ChartSeries2)((ChartSeriesController)(thisCtrl.parent.parent)).model).isStacked() ? (byte) 3 : (byte) 2;

		drawer.drawBorderedShape(shape, fillInfo, style, hint, thisCtrl.newDataPoint(), depthIdx, lines);
	} else {
		if (explode) {
			if (shadow) {
				// The depth index and scale go through getScaledColor, and the result is passed
				// with the scale to drawStyledShape.
				int depth = drawer.getScaledColor(depthIdx, scale);
				drawer.drawStyledShape(shape, false, style, hint, depth, (byte) 0, true, scale);
			} else {
				drawer.drawBorder(shape, style, hint, depthIdx);
			}
			
			BoundsRec border = ((ChartElement) thisCtrl.model).text;
			byte type = thisCtrl.shape2;
			boolean is_pie = ((ChartSeries2)((ChartSeriesController)(thisCtrl.parent.parent)).model).isPieType();
			boolean rounded = thisCtrl.hasDepth();
			
			// The overlay applies only when the model's text bounds have a fill. Types 0 and 1
			// always get 0x66, type 2 only with depth and type 3 only without it. Type 4 gets 0x66
			// for pie-type series and 0xFF otherwise, type 5 gets 0x3F only for non-pie series,
			// and other types get none.
			if (ChartDrawer.hasFill(border)) {
				int pattern = 0;
				
				switch (type) {
				case 0:
				case 1:
					pattern = 0x66;
					drawer.fillShape(shape, pattern);
					break;
					
				case 2:
					if (rounded) {
						pattern = 0x66;
						drawer.fillShape(shape, pattern);
					}
					break;
					
				case 3:
					if (!rounded) {
						pattern = 0x66;
						drawer.fillShape(shape, pattern);
					}
					break;
					
				case 4:
					pattern = is_pie ? 0x66 : 0xFF;
					drawer.fillShape(shape, pattern);
					break;
					
				case 5:
					if (!is_pie) {
						pattern = 0x3F;
						drawer.fillShape(shape, pattern);
					}
					break;
				}
			}
		}
		
		if (shape2 == null)
			drawer.drawFill(shape, fillInfo, thisCtrl.newDataPoint());
		else
			drawer.drawFill(shape2, fillInfo, thisCtrl.newDataPoint());
	}
	
	ChartSeriesController parent = (ChartSeriesController) thisCtrl.parent.parent;
	LineCtrl line = parent.getShapeController();
	if (line == null) {
		return;
	}
	
	ChartSeries2 series = (ChartSeries2) parent.model;
	boolean isPieLike = series.isPieType();
	boolean vaxis_exists = ((AxisGroup) parent.parent.parent).getAxisView((byte) 2) != null ? true : false;
	
	// Pie-type series draw lines for this point. Type 2 draws the series' lines with point -1 when
	// axis view 2 exists and otherwise binds the line controller. Other types draw no lines.
	if (isPieLike) {
		line.drawLines(thisCtrl.seriesIndex, thisCtrl.pointIndex, drawer);
	} else if (thisCtrl.shape2 == 2) {
		if (vaxis_exists) {
			line.drawLines(thisCtrl.seriesIndex, -1, drawer);
		} else {
			line.bindView(drawer);
		}
	}
}
}
