package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.PlotAreaNode;

/**
 * Adds nothing to FlatRenderer; all behaviour is inherited.
 */
public final class ColumnRenderer extends FlatRenderer {

	public ColumnRenderer(PlotAreaNode owner) {
		super(owner);
	}
}
