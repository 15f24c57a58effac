package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.abs.TextLayoutContext;
import com.tf.cvchart.view.ctrl.DataLabelCtrl;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.text.TextAttributes;

/**
 * The sub GC class for painting a text label.
 *
 */
public final class TextLabelPainter extends GroupRenderer {

    /**
     * Instantiate the GC object.
     *
     * @param controller the <code>ViewNode</code> to paint
     */
    public TextLabelPainter(ViewNode controller) {
        super(controller);
    }

    /**
     * Paint text label.
     */
    @Override
    public final void renderContent(ChartDrawer<?> drawer) {
        DataLabelCtrl controller = (DataLabelCtrl) this.controller;
        TextAttributes text = controller.textHelper;
        TextLayoutContext view = controller.viewHelper;
        // The shared text attributes are overwritten on every paint. They must be set before
        // layout so that it uses the current values and the drawer scale.
        text.rightIndent = controller.getTextAttr();
        text.leftIndent = controller.getFormatAttr();
        text.scale = drawer.scale;
        // Layout must run before drawText, and both use the same bounds.
        view.layout(text, controller.bounds, controller.autoFormat);
        drawer.drawText(view, controller.bounds);
    }
}
