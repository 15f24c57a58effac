/*
 * Paints a label by letting ChartTitlePainter draw its content and then filling the controller's
 * bounds with the line properties of the ChartLabel model's text body.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.TextCtrl;
import com.tf.cvchart.view.ctrl.TrendlineLabel;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.data.ChartDataCell;

/**
 * Displays the drawing information for the chart labels.
 * 
 */
public final class SeriesLabelView extends ChartTitlePainter {

	public SeriesLabelView(ViewNode ctrl) {
		super(ctrl);
	}

	@Override
	public final void renderContent(ChartDrawer<?> renderer) {
		// The controller must be both a TrendlineLabel and a TextCtrl, as it is cast to each.
		ViewNode controller = (TrendlineLabel) this.controller;
		super.renderContent(renderer);
		
		// background color
		renderer.drawFill(controller.getBounds(), ((ChartLabel) ((TextCtrl) this.controller).model).textBody.lineProps, new ChartDataCell((short) 1, 0));
	}
}
