/*
 * Holds a chart view together with its paint area, derives a scale factor from them, and pushes a
 * scale through a tree of controllers into the sheet's number formats.
 */
package com.tf.cvchart.view.ctrl.layout;

import juvu.awt.Dimension;

import com.tf.cvchart.view.abs.AbstractChartView;
import com.tf.cvchart.view.ctrl.CompositeController;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.util.FormatSetter;

/**
 * Holds the chart view and the paint area used to scale it.
 */
public final class ScaleContext {
	
    /** view. */
    public AbstractChartView<?> view;
    /** given paint area. */
    public Dimension size;
    
    public ScaleContext(AbstractChartView<?> view) {
        this.view = view;
    }

	public final float computeScaleFactor(float defaultSize) {
		// Size must be set before this is called; hasSize reports whether it is. For example,
		// defaultSize 2, originX 200 over width 100 and originY 300 over height 100 gives min(2,
		// 3) × 0.5 = 1.
		float scale = 1/defaultSize;
		return scale * Math.min((float)view.originX / size.width , (float)view.originY / size.height);
	}
	
	public void applyScale(CompositeController controller, float scale) {
        if (controller instanceof FormatSetter) {
            ((FormatSetter)controller).applyToFormat(view.getSheet2().numberFormats, scale);
        }
        
        final int size = controller.size();
        for (int i = 0; i < size; i++) {
            final ViewNode node = controller.getChild(i);
            // A child that is also a CompositeController gets its format applied at the top of its
            // own recursive call, so it is skipped here to avoid applying the scale twice.
            if (node instanceof FormatSetter && !(node instanceof CompositeController)) {
                ((FormatSetter)node).applyToFormat(view.getSheet2().numberFormats, scale);
            }
            if (node instanceof CompositeController) {
                applyScale((CompositeController)node, scale);
            }
        }
	}
	
	public final boolean hasSize() {
		return size != null;
	}
}
