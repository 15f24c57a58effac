package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.ElementCtrl;
import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.ViewNode;

/**
 * This GC class paints the visible elements of a plot area inside
 * a painting area sized by the bounds of the controller.
 */
public final class ClippedGroupPainter extends GroupRenderer {

    /**
     * Instantiate the GC object.
     *
     * @param controller the <code>ViewNode</code> to paint
     */
    public ClippedGroupPainter(ViewNode controller) {
        super(controller);
    }

    /**
     * Paint the visible child elements.
     */
    @Override
    public final void render(ChartDrawer<?> drawer) {
        // The controller must be a PlotAreaNode, and every child must be an ElementCtrl.
        PlotAreaNode controller = (PlotAreaNode) this.controller;
        int len = controller.size();

        // The fill and the child painting happen between beginPaint and endPaint. The inherited
        // render runs only after endPaint.
        drawer.beginPaint();
        ChartSeries2 ser = (ChartSeries2) controller.parent.model;
        // In this case the fill starts at (3, 3) and is 3 larger in width and height than the
        // bounds. Otherwise it covers the bounds from the origin.
        if (ser.isNotOffset() || ser.hasPositiveOffset())
        	drawer.fillRect(3, 3, controller.bounds.width + 3, controller.bounds.height + 3);
        else
        	drawer.fillRect(0, 0, controller.bounds.width, controller.bounds.height);
        for (int i=0; i < len; ++i) {
        	ElementCtrl each = (ElementCtrl) controller.getChild(i);
        	// Children whose data is not visible are skipped.
        	if (each.isDataVisible())
        		each.render(drawer);
        }
        drawer.endPaint();
        super.render(drawer);
    }
}
