/*
 * Paints a chart title through three overrides: a frame built from the label's text-body area
 * format, the laid-out text inside the controller's getBounds3 rectangle, and an overlay of the
 * text body's line properties over getBounds. Each override casts the shared controller to
 * TextCtrl and its model to ChartLabel, so this painter may only be attached to such a node.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.AreaFormat;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.abs.TextLayoutContext;
import com.tf.cvchart.view.ctrl.TextCtrl;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.data.ChartDataPoint;
import com.tf.cvchart.view.ctrl.text.TextAttributes;

import juvu.awt.Rectangle;

/**
 * The GC class to paint chart titles.
 */
public class ChartTitlePainter extends ChartViewPainter {

    /**
     * Paint delegate of a title. It just calls GC's painter methods
     * and contains mainly the border painting process.
     */
    public ChartTitlePainter(ViewNode controller) {
        super(controller);
    }

    /**
     * Paint the background and border of the title.
     */
    @Override
    public final void renderFrame(ChartDrawer<?> drawer) {
        TextCtrl controller = (TextCtrl) this.controller;
        AreaFormat border = ((ChartLabel) controller.model).textBody;
        if (border != null) {
        	Rectangle area = controller.getBounds();
        	// Only a solid fill gets the styled outline, while the border call below runs for any
        	// non-null text body.
        	if (((ChartLabel) controller.model).textBody.isSolidFill())
        		drawer.drawStyledOutline(area, border.fillProps, border.lineProps, border.text);
        	drawer.drawBorder(area, border.fillProps, border.text, 39);
        }
    }

    /**
     * Paint the text label on the associated view.
     */
    @Override
    public void renderContent(ChartDrawer<?> drawer) {
        TextCtrl controller = (TextCtrl) this.controller;
        TextAttributes prop = controller.textLabel;
        // Rotation and size are written into the indent fields of the controller's shared
        // attributes on every paint, and the drawer's scale is copied in before layout.
        prop.rightIndent = ChartLabel.resolveRotation((ChartLabel) controller.model);
        prop.leftIndent = ChartLabel.resolveSize((ChartLabel) controller.model);
        prop.scale = drawer.scale;
        TextLayoutContext view = controller.labelView;
        // Layout runs first over the same getBounds3 rectangle that drawText then receives, with
        // the controller's visible flag passed to layout.
        view.layout(prop, controller.getBounds3(), controller.visible);
        drawer.drawText(view, controller.getBounds3());
    }

    /**
     * A title without a text body gets no overlay; otherwise a new ChartDataPoint is used for the
     * fill.
     */
    @Override
    public final void renderOverlay(ChartDrawer<?> drawer) {
        TextCtrl controller = (TextCtrl) this.controller;
        AreaFormat border = ((ChartLabel) controller.model).textBody;
        if (border != null) {
            drawer.drawFill(controller.getBounds(), border.lineProps, new ChartDataPoint());
        }
    }
}
