package com.tf.cvchart.view;

import com.tf.cvchart.doc.AreaFormat;
import com.tf.cvchart.doc.LineSeries;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.ChartRootNode;
import com.tf.cvchart.view.ctrl.SeriesLabelCtrl2;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.data.ChartDataCell;

/**
 * The sub GC class for painting the frame of a label element.
 *
 */
public final class DataLabelPainter extends GroupRenderer {

    /**
     * Instantiate the GC object.
     *
     * @param controller the <code>ViewNode</code> to paint
     */
    public DataLabelPainter(ViewNode controller) {
        super(controller);
    }

    /**
     * Paint the frame of label element. We have to
     * visualize 2 label types by this.
     */
    @Override
    public final void renderFrame(ChartDrawer<?> drawer) {
        ChartRootNode controller = (ChartRootNode) this.controller;
        AreaFormat border = ((LineSeries) controller.model).format;

        // Labels under a SeriesLabelCtrl2 get a cell border with style 57. All others get style 39
        // and an optional background.
        if (controller.parent instanceof SeriesLabelCtrl2) {
            ChartDataCell data = new ChartDataCell(0, 57);
            if (border != null) {
                // the border is painted with a reset line format, then the original one is restored
                LineFormatRec orgLine = border.lineProps;
                // A new record is reset instead of orgLine, so the model's own line format stays
                // unchanged.
                border.lineProps = new LineFormatRec();
                border.lineProps.reset();
                drawer.drawCellBorder(controller.getBounds(), border, false, false, data);
                border.lineProps = orgLine;
            }
        } else {
            ChartDataCell data = new ChartDataCell(0, 39);
            // The background is drawn only for a non-null format with solid fill. The cell border
            // below is drawn even when the format is null.
            if (border != null && border.isSolidFill()) {
                drawer.drawStyledOutline(controller.getBounds(), border.fillProps, border.lineProps, border.text);
            }
            drawer.drawCellBorder(controller.getBounds(), border, false, false, data);
        }
    }
}
