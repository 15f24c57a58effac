/*
 * Draws a data table: header texts along the top, then the value grid. Outline strokes, column
 * separators and row separators follow, each enabled by a bit of the series data flags. All lines
 * use the first series' line format, which is null when that series has no area format. One shared
 * rectangle and one text model are moved and reused for every cell.
 */
package com.tf.cvchart.view;

import juvu.awt.Rectangle;

import com.tf.cvchart.doc.AreaFormat;
import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.DataSeries;
import com.tf.cvchart.doc.LineSeries;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.abs.TextLayoutContext;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.ChartGroupController;
import com.tf.cvchart.view.ctrl.SeriesLabelCtrl2;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.data.ChartDataPoint;
import com.tf.cvchart.view.ctrl.text.TextAttributes;

public final class TableGridRenderer extends GroupRenderer {
public TableGridRenderer(ViewNode controller) {
	super(controller);
}

/**
 * Numeric cells get alignment 1 and other cells alignment 2. The shared text model is overwritten
 * on each call and laid out with the controller's wrap setting before drawing.
 */
private void drawCellText(ChartDrawer<?> drawer, String string, Rectangle bounds, boolean onset, TextAttributes host, TextLayoutContext gui) {
    host.numeric = onset;
    host.alignment = onset ? (byte) 1 : (byte) 2;
    host.text = string;

    gui.layout(host, bounds, ((SeriesLabelCtrl2) controller).autoWrap);
    drawer.drawText(gui, bounds);
}

/**
 * 지정된 drawer로 chart 그리기 작업을 수행한다.
 * @param drawer chart drawer
 */
@Override
public final void renderContent(ChartDrawer<?> drawer) {
	SeriesLabelCtrl2 thisCtrl = (SeriesLabelCtrl2) controller;
	
	AreaFormat fill = ((LineSeries) thisCtrl.getFirstSeries().model).format;
	LineFormatRec props = fill != null ? fill.lineProps : null;
	
	String[][] values = thisCtrl.labelLines;
	String[] headers = thisCtrl.labels;
	
	boolean[][] mapping = thisCtrl.visibility;
	
	Rectangle rect = thisCtrl.labelBounds;
	Rectangle bounds = thisCtrl.innerBounds;
	Rectangle outerBounds = thisCtrl.outerBounds;
	Rectangle bounds2 = thisCtrl.hitBounds;
	
	TextAttributes fmt = thisCtrl.textModel;
	TextLayoutContext gui = thisCtrl.renderer;

	// draw headers if exists
	rect.y = outerBounds.y;
	// Header i starts at outerBounds.x plus i cell widths, e.g. width 80 puts header 2 at x + 160.
	for (int i=0;headers != null && i<headers.length;i++) {
		rect.x = outerBounds.x + rect.width * i;
        drawCellText(drawer, headers[i], rect, false, fmt, gui);
	}
	
	for (int j=0;values != null && j<values.length;j++) {
		rect.y = bounds.y + rect.height * j;
		
		for (int i=0;values[j] != null && i<values[j].length;i++) {
			rect.x = bounds.x + rect.width * i;
            // mapping must match the shape of values, since its flag marks each cell as numeric.
            drawCellText(drawer, values[j][i], rect, mapping[j][i], fmt, gui);
		}
	}
	
	DataSeries series = (DataSeries) thisCtrl.model;
	short flags = series.data.flags;
	
	// draw category stroke
	if (ChartMath.isBitSet(flags, (short) 4, 2)) {
		Rectangle bounds3 = thisCtrl.getBounds();
		ChartDataPoint options = new ChartDataPoint();
		
		drawer.drawFilledShape(bounds3.x + bounds2.width, bounds3.y, (double)bounds.x + bounds.width, (double) bounds3.y, props, options);
		drawer.drawFilledShape(bounds3.x, bounds2.y, bounds.x + bounds.width, bounds2.y, props, options);
		drawer.drawFilledShape(bounds3.x, bounds3.y + bounds3.height, bounds.x + bounds.width, bounds3.y + bounds3.height, props, options);
		
		drawer.drawFilledShape(bounds2.x, bounds2.y, bounds3.x, bounds3.y + bounds3.height, props, options);
		drawer.drawFilledShape(bounds3.x + bounds2.width, bounds3.y, bounds3.x + bounds2.width, bounds3.y + bounds3.height, props, options);
		drawer.drawFilledShape(bounds.x + bounds.width, bounds3.y, bounds.x + bounds.width, bounds3.y + bounds3.height, props, options);
	}
	
	// draw column separators
	short flags2  = ((DataSeries) thisCtrl.model).data.flags;
	if (ChartMath.isBitSet(flags2, (short) 2, 1)) {
		ChartGroupController parent = (ChartGroupController) thisCtrl.parent;
		AxisGroup axisGroup = (AxisGroup) parent.getGroupList().getChild(0);
		int blocks = axisGroup.getTotalLength(false);
		
		ChartDataPoint options = new ChartDataPoint();
		float x = (float)outerBounds.width / blocks;
		
		for (int i=1;i<blocks;i++) {
			float x2 = outerBounds.x + i * x;
			drawer.drawFilledShape(x2, outerBounds.y, x2, bounds.y + bounds.height, props, options);
		}
	}
	
	// draw row separators
	if (ChartMath.isBitSet(((DataSeries) thisCtrl.model).data.flags, (short) 1, 0)) {
		int x = thisCtrl.x;
		ChartDataPoint options = new ChartDataPoint();
		
		int lines = values.length;
		for (int i=1;i<lines;i++) {
			int y = (int) (bounds.y + (rect.height + .4) * i);
			drawer.drawFilledShape(x, y, bounds.x + bounds.width, y, props, options);
		}
	}
}
}
