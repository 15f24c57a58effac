/*
 * Draws a pie shape controller's outline and then its fill, using the shape type to decide whether
 * a border and a pattern overlay are drawn.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.rec.BoundsRec;
import com.tf.cvchart.doc.rec.FillEffect;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.PieShapeCtrl;
import com.tf.cvchart.view.ctrl.ViewNode;

import juvu.awt.Shape;

public final class LineRenderer extends ElementRenderer {
public LineRenderer(ViewNode controller) {
	super(controller);
}

/**
 * 지정된 drawer로 chart 그리기 작업을 수행한다.
 * @param drawer chart drawer
 */
@Override
public final void render(ChartDrawer<?> drawer) {
	PieShapeCtrl thisCtrl = (PieShapeCtrl) controller;
			
	Shape shape = thisCtrl.getShape();
	BoundsRec text = thisCtrl.getLabelInfo();
	LineFormatRec fillInfo = thisCtrl.getValueInfo();
	FillEffect hint = thisCtrl.getSymbolInfo();
	
	int depth = thisCtrl.getDepth();
	byte lineType = thisCtrl.shapeType;
	
	// Types 4 and 5 always get a border. Other types get a border and a 0x7F pattern only when
	// there is no label info or its width is non-zero.
	if (lineType == 4 || lineType == 5) {
		drawer.drawBorder(shape, text, hint, depth);
	} else {
		if (text == null || text.width != 0) {
			drawer.drawBorder(shape, text, hint, depth);
			drawer.fillShape(thisCtrl.getShape(), 0x7F);
		}
	}
	
	drawer.drawFill(shape, fillInfo, thisCtrl.newDataPoint());
}
}
