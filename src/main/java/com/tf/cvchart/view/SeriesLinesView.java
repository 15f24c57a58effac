/*
 * Draws one or two outline shapes held by a Wall3DBounds controller, with formats taken from a
 * series of the grandparent PairedSeriesController. The controller's depth picks both the series,
 * item 1 for depth 0 and item 0 for depth 1, and the drawing mode: one front shape, a front and
 * back pair, or a front shape alone when flat. Any other depth draws nothing.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.BoundsRec;
import com.tf.cvchart.doc.rec.FillEffect;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.PairedSeriesController;
import com.tf.cvchart.view.ctrl.Wall3DBounds;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.data.ChartDataCell;

public final class SeriesLinesView extends ChartViewPainter {

    private static ThreadLocal<float[]> cache = new ThreadLocal<float[]>();
    
    /**
     * Draws a single shape.
     */
    private void drawSeriesLine(ChartDrawer<?> psr, byte dataType, ChartDataCell dataStyle, BoundsRec dataTable, 
                                LineFormatRec seriesLine, FillEffect trendline, juvu.awt.Shape firstShape) {

    	drawSeriesLinePair(psr, dataType, dataStyle, dataTable, seriesLine, trendline, firstShape, null);
    }
    
    /**
     * Draws front before back, skipping a null shape, with the same formats and data type for
     * both.
     */
    private static void drawSeriesLinePair(ChartDrawer<?> psr, byte dataType, ChartDataCell dataStyle, BoundsRec dataTable,
            LineFormatRec seriesLine, FillEffect trendline, juvu.awt.Shape frontShape,
            juvu.awt.Shape backShape) {
        if (frontShape != null) {
            psr.drawBorderedShape(frontShape, seriesLine, dataTable, trendline, dataStyle, dataType);
        }

        if (backShape != null) {
            psr.drawBorderedShape(backShape, seriesLine, dataTable, trendline, dataStyle, dataType);
        }
    }

    public SeriesLinesView(ViewNode ctrl) {
        super(ctrl);
    }

    /**
     * Draws the series lines.
     * 
     */
    @Override
    public final void renderContent(ChartDrawer<?> renderer) {
        Wall3DBounds controller = (Wall3DBounds) this.controller;
        BoundsRec dataTable = null;
        LineFormatRec seriesLine = null;
        FillEffect trendline = null;
        final byte gapDepth = controller.getDepth();
        ChartSeries lineFormatStub = null;
	    juvu.awt.Shape frontShape;
	    juvu.awt.Shape backShape;

        if (gapDepth == 0) {
            lineFormatStub = (ChartSeries) ((PairedSeriesController) controller.parent.parent).getItemAt((byte) 1).model;
        } else if (controller.getDepth() == 1) {
            lineFormatStub = (ChartSeries) ((PairedSeriesController) controller.parent.parent).getItemAt((byte) 0).model;
        } 

        if (lineFormatStub != null) {
            dataTable = lineFormatStub.errorBars;
            // seriesLine stays null when the series has no extraOptions, and all three formats
            // stay null for any other depth.
            if (lineFormatStub.extraOptions != null) {
                seriesLine = lineFormatStub.extraOptions.state;
            }
            trendline = lineFormatStub.trendline;
        }

        // One ChartDataCell, with values 0 and 15, is shared by every shape drawn.
        final ChartDataCell dataStyle = new ChartDataCell((short) 0, 15);

        // draw series line by book type and depth
        frontShape = controller.frontShape;
        backShape = controller.backShape;
        // Depth 0 passes data type 15 and depth 1 passes 39.
        if (controller.getDepth() == 0 && frontShape != null) {
            this.drawSeriesLine(renderer, (byte) 15, dataStyle, dataTable, 
                    seriesLine, trendline, frontShape);

        } else if (controller.getDepth() == 1 && frontShape != null && backShape != null) {
            drawSeriesLinePair(renderer, (byte) 39, dataStyle, dataTable, 
                    seriesLine, trendline, frontShape, backShape);

        } else if ((controller.getDepth() == 1) && (controller.flat) && (frontShape != null)) {
            this.drawSeriesLine(renderer, (byte) 39, dataStyle, dataTable, 
                    seriesLine, trendline, frontShape);
        }
    }
}
