/*
 * Chooses a renderer for each sheet shape. Groups get a group renderer that reuses this factory
 * for their children, chart host controls get a chart drawable, and every other shape gets a
 * CalcShapeView that shares the sheet renderer.
 */
package com.fenvidor.android.calc.view;

import com.tf.cvchart.doc.ChartData;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.fenvidor.android.calcchart.view.ChartDrawable;
import com.fenvidor.android.drawing.view.GroupShapeRenderer;
import com.fenvidor.android.drawing.view.IShapeRenderer;

public final class ShapeViewFactory extends com.fenvidor.android.drawing.view.ShapeViewFactory {
	/**
	 * The renderer passed on to the created shape views.
	 */
	
	private CalcShapeRenderer sheetView;
	
	@Override
	public final IShapeRenderer<?> createView(IShape shape) {
		return this.createShapeView(shape);
	}
	
	public ShapeViewFactory(CalcShapeRenderer sheetView) {
		super();
		this.sheetView = sheetView;
	}

	public final IShapeRenderer<?> createShapeView(IShape shape) {
		if (shape == null) return null;
		// The order of checks matters: groups first, then chart-hosting controls. A host control
		// holding anything other than chart data falls through to CalcShapeView.
		if (shape instanceof GroupShape)
			return new GroupShapeRenderer<>(((GroupShape) shape), this);
		if (shape instanceof CVHostControlShape) {
			CVHostControlShape chs = (CVHostControlShape) shape;
			if (chs.getHostControl() instanceof ChartData)
				return new ChartDrawable(shape, (ChartData) chs.getHostControl());
		}
		return new CalcShapeView(shape, this.sheetView);
	}
	
}
