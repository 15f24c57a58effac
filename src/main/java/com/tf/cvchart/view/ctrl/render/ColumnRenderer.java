package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.PlotAreaNode;

/**
 * Adds nothing to Flat3DRenderer; all behaviour is inherited.
 */
public final class ColumnRenderer extends Flat3DRenderer {

	public ColumnRenderer(PlotAreaNode owner) {
		super(owner);
	}
}
