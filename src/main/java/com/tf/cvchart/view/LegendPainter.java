package com.tf.cvchart.view;

import com.tf.cvchart.doc.AreaFormat;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.AxisCtrl;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.data.ChartDataPoint;

import juvu.awt.Rectangle;

/**
 * GC delegate painting the frame and the border line of a controller
 * with an area format.
 */
public final class LegendPainter extends ChartViewPainter {

    /**
     * Paint delegate. It just calls GC's painter methods and
     * contains mainly the border painting process.
     *
     * @param controller the <code>ViewNode</code> instance to paint
     */
    public LegendPainter(ViewNode controller) {
        super(controller);
    }

    /**
     * With an area format, its fill and text are used with style 39. Without one, null fill and
     * text are passed with style 57.
     */
    @Override
    public final void renderFrame(ChartDrawer<?> drawer) {
        AxisCtrl controller = (AxisCtrl) this.controller;
        AreaFormat border = controller.getAbsoluteLocation();
        Rectangle area = controller.getBounds();

        if (border != null) {
            drawer.drawBorder(area, border.fillProps, border.text, 39);
            return;
        }
        drawer.drawBorder(area, null, null, 57);
    }

    /**
     * The line format is drawn over the bounds only when an area format exists. Without one the
     * overlay draws nothing.
     */
    @Override
    public final void renderOverlay(ChartDrawer<?> drawer) {
        AxisCtrl controller = (AxisCtrl) this.controller;
        AreaFormat border = controller.getAbsoluteLocation();
        if (border != null) {
            drawer.drawFill(controller.getBounds(), border.lineProps, new ChartDataPoint());
        }
    }
}
