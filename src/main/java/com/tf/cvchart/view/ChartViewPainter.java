/*
 * Base painter for chart views: render draws the frame, then the content, then the overlay, each a
 * no-op here for subclasses to override, working on the ViewNode given at construction.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.ViewNode;

public class ChartViewPainter {

	ViewNode controller;
	
	public ChartViewPainter(ViewNode ctrl){
		controller = ctrl;
	}

	public void render(ChartDrawer<?> renderer){
		renderFrame(renderer);
		renderContent(renderer);
		renderOverlay(renderer);
	}

	public void renderFrame(ChartDrawer<?> renderer) {
	}

	public void renderContent(ChartDrawer<?> renderer) {
	}
	
	public void renderOverlay(ChartDrawer<?> renderer) {
	}

}
