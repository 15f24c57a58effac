/*
 * Draws the graphic of a series label, chosen by the controller's alignment code: a rectangle with
 * border and line, a line with a palette-colored marker, a framed ellipse, a bare line, or a
 * filled rectangle after a flush. Line and marker formats come from the controller's depth record
 * and fall back to the format returned by getAbsoluteLocation. The border and the fill effect have
 * no such fallback.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.rec.BoundsRec;
import com.tf.cvchart.doc.rec.FillEffect;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRecord;
import com.tf.cvchart.doc.util.CodeTranslator;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.SeriesLabelCtrl;
import com.tf.cvchart.view.ctrl.ColorCtrl;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.data.ChartSegmentData;

import juvu.awt.Rectangle;
import juvu.awt.geom.Ellipse2D;
import juvu.awt.geom.RectangularShape;
import juvu.awt.geom.Point2D;

/**
 * The sub GC class for painting a marker of data label.
 *
 */
public final class MarkerPainter extends ChartViewPainter {
    /**
     * A single shared ellipse, used only by alignment 2, which resets its frame to the controller
     * bounds before drawing, so the initial 1 by 1 frame is never drawn.
     */
    private static final Ellipse2D.Float MARKER_SHAPE = new Ellipse2D.Float(1.0F, 1.0F, 1.0F, 1.0F);
    
    /**
     * Check if the line is null or custom.
     *
     * @param line the <code>LineFormatRec</code>
     * @return <code>true</code> if the line is null or custom
     */
    private static boolean isNullOrHidden(LineFormatRec line) {
        // Callers draw their line only when this returns true, so a null line format is passed
        // through to the drawer.
        if (line == null || line.isCustom()) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * Check if the border of the label has to be painted.
     *
     * @param border the <code>BoundsRec</code>
     * @return <code>true</code> if we have to paint the border
     */
    private static boolean isBorderHidden(BoundsRec border) {
        if (border == null) {
            return true;
        }
        // The condition reduces to not filled and zero width. For example, filled=false with
        // width=0 gives false, filled=false with width=2 gives true, and filled=true gives true at
        // any width.
        if (!border.filled && (border.filled || border.width == 0)) {
            return false;
        }
        return true;
    }
    
    /**
     * Instantiate the GC object.
     *
     * @param controller the <code>ViewNode</code> to paint
     */
    public MarkerPainter(ViewNode controller) {
        super(controller);
    }

    /**
     * Paint a label element depending on the alignment of the controller.
     */
    @Override
    public final void renderContent(ChartDrawer<?> drawer) {
        SeriesLabelCtrl controller = (SeriesLabelCtrl) this.controller;
        BoundsRec border = controller.getDepth().text;
        LineFormatRec lineFormat = controller.getDepth().title;
        if (lineFormat == null) {
            ChartElement seriesFormat = controller.getAbsoluteLocation();
            lineFormat = seriesFormat == null ? null : seriesFormat.title;
        }
        MarkerFormatRecord shapeFormat = controller.getDepth().shapeInfo;
        if (shapeFormat == null) {
            ChartElement seriesFormat = controller.getAbsoluteLocation();
            shapeFormat = seriesFormat != null ? seriesFormat.shapeInfo : null;
        }
        FillEffect fillFormat = controller.getDepth().link;

        switch (controller.alignment) {
        case 0:
            // In mode 2 the border is drawn only when the first item of the first series is a
            // doughnut type; in any other mode only the isBorderHidden test applies.
            if (isBorderHidden(border) && (controller.mode == 2 ? controller.getChartView().getDataModel().getSeries(0).getItem(0).isDoughnutType() : true)) {
                drawer.drawBorder(controller.getBounds(), border, fillFormat, controller.getDefaultValue());
            }
            if (isNullOrHidden(lineFormat)) {
                drawer.drawFill(controller.getBounds(), lineFormat, controller.createLabelData());
            }
            break;
        case 1:
            if (isNullOrHidden(lineFormat)) {
                // A horizontal line spans the full width at the vertical center, and the marker is
                // then placed at the center point.
                drawer.drawFilledShape(controller.x, controller.getCenterY(), controller.x + controller.width, controller.getCenterY(), lineFormat, controller.createLabelData());
            }
            // A marker that is not visible and has shape 0 stops here, so only the line is drawn.
            if (shapeFormat != null && !shapeFormat.visible && shapeFormat.shape == 0) {
                return;
            }
            Point2D.Double point = new Point2D.Double(controller.getCenterX(), controller.getCenterY());

            // The shape and the fill test both use the palette color for the label count. Palette
            // values 4, 5 and 9 take fill 57, and any other value reads secondaryTable at that
            // count, so the count must index inside that table.
            short shape = ColorCtrl.getPaletteColor(controller.getCount());
            short border_ = controller.computeValue((byte) 1);
            short fill;
            switch (ColorCtrl.getPaletteColor(controller.getCount())) { 
            case 4:
            case 5:
            case 9:
                fill = 57;
                break;
            default:
                fill = (short) CodeTranslator.secondaryTable[controller.getCount()];
            }
            drawer.drawMarker(point, false, shapeFormat, new ChartSegmentData(shape, border_, fill));
            return;
        case 2:
        	// The ellipse takes the controller bounds, so the border and the line follow an
        	// ellipse instead of the rectangle used in case 0.
        	RectangularShape marker_ = MARKER_SHAPE;
        	marker_.setFrame(controller.getBounds());
            if (isBorderHidden(border)) {
                drawer.drawBorder(marker_, border, fillFormat, controller.getDefaultValue());
            }
            if (isNullOrHidden(lineFormat)) {
                drawer.drawFill(marker_, lineFormat, controller.createLabelData());
            }
            return;
        case 3:
            // Only the line is drawn here, with no border or marker.
            if (isNullOrHidden(lineFormat)) {
                drawer.drawFilledShape(controller.x, controller.getCenterY(), controller.x + controller.width, controller.getCenterY(), lineFormat, controller.createLabelData());
            }
            return;
        case 4:
            Rectangle rectangle = controller.getBounds();
            // The drawer is flushed before the fill, and the line format is not checked in this
            // case, so it reaches drawFill as it is, null included.
            drawer.flush();
            drawer.drawFill(rectangle, lineFormat, controller.createLabelData());
            return;
        // Any other alignment code draws nothing.
        default:
            return;
        }
    }
}
