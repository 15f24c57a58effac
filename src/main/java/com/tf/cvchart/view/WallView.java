/*
 * Fills the path held by a TrendlineChart controller with the title of the primary group found in
 * the IndexedValue model's value, and draws nothing when that path is null.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.IndexedValue;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.TrendlineChart;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.data.ChartDataCell;

public final class WallView extends GroupRenderer {

	private static ThreadLocal<float[]> floatCache = new ThreadLocal<float[]>();

	public WallView(ViewNode ctrl) {
		super(ctrl);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void renderContent(ChartDrawer<?> renderer) {
		// The controller must be a TrendlineChart and its model an IndexedValue, as both are cast
		// without checks.
		TrendlineChart controller = (TrendlineChart) this.controller;
		juvu.awt.geom.GeneralPath p = controller.path;
		if (p != null) {
			renderer.drawFill(p, ((IndexedValue) controller.model).value.primaryGroup.title, new ChartDataCell((short) 1, 0));
		}
	}
}
