package com.tf.cvchart.view;

import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.ShapeCtrl;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.data.ChartDataPoint;
import com.tf.cvchart.view.ctrl.data.ShapeData;

import java.util.ArrayList;

/**
 * The sub GC class for painting a list of shapes.
 */
public class ItemListPainter extends ChartViewPainter {
    /**
     * Instantiate the GC object.
     *
     * @param controller the <code>ViewNode</code> to paint
     */
    public ItemListPainter(ViewNode controller) {
        super(controller);
    }

    /**
     * Paint the shapes of the controller with its line format.
     */
    @Override
    public final void renderContent(ChartDrawer<?> drawer) {
        ShapeCtrl controller = (ShapeCtrl) this.controller;
        // One line format from getDepth is used for every shape.
        LineFormatRec line = controller.getLineFormat();
        final ArrayList<ShapeData> dots = controller.shapes;
        final int size = dots.size();
        // Each shape gets a new ChartDataPoint. An empty shape list draws nothing.
        for (int i = 0; i < size; ++i) {
            drawer.drawFill(dots.get(i).geometry, line, new ChartDataPoint());
        }
    }
}
