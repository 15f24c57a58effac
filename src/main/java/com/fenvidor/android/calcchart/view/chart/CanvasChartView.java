/*
 * Connects the chart document model to an Android Canvas. createView builds the drawer with
 * antialiasing turned on for all of its paints, and createNode supplies the text layout. drawChart
 * updates the stored size and offset when the target area changes, then binds the root drawer to
 * the canvas. It does this under a translation and clip that it undoes before returning, so the
 * caller's canvas state is left unchanged.
 */
package com.fenvidor.android.calcchart.view.chart;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.view.abs.AbstractChartView;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.abs.TextLayoutContext;
import com.tf.drawing.DrawingContainer;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.FontTable;

import juvu.awt.Dimension;

/**
 * Chart view that draws onto an Android {@link Canvas}.
 */
public class CanvasChartView extends AbstractChartView<Canvas> {
  public CanvasChartView(ChartData newChartData, DrawingContainer drawingContext, Sheet sheet) {
   super(newChartData, drawingContext, sheet);
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public final ChartDrawer<Canvas> createView(Spreadsheet sheet, DrawingContainer dc) {
   // Antialiasing is switched on for the chart, renderer, shape and text paints, so lines, fills
   // and labels are all drawn smoothly.
   CanvasChartDrawer drawer = new CanvasChartDrawer(sheet, dc);
   drawer.chartPaint.setAntiAlias(true);
   drawer.renderer.setAntialias(true);

   drawer.shapePaint.setAntiAlias(true);
           drawer.textPaint.setAntiAlias(true);
   return drawer;
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public final TextLayoutContext createNode(FontTable fontTable, ColorPalette palette) {
   // Labels are measured through the root drawer, so text sizes follow that drawer's scale.
   return new RotatedLabelLayout(fontTable, palette, rootView);
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public final AbstractChartView<Canvas> copyWith(ChartData newChartData) {
   // The copy reuses this view's drawing container and sheet, and only the chart data changes.
   return new CanvasChartView(newChartData, controller.drawing, controller.sheet);
  }
  /**
   * Draws the chart into the given area of the canvas.
   */
  public final void drawChart(Canvas canvas, int tx, int ty, int newWidth, int newHeight) {
   // The previous size is read from originX and originY, which this method later overwrites with
   // the new width and height.
   int oldWidth = originX;
   int oldHeight = originY;
   
   // A zero or negative area skips all size and scale updates, but the canvas is still bound
   // below.
   if (newWidth > 0 && newHeight > 0) {
           // The sheet's current scale is pushed into the root drawer only while dirty is false.
           if (!dirty) {
                   float scale = controller.sheet.getScale();
                   rootView.setScale(scale);
           }

           // The root layout only takes this area as its size when it has none yet.
           if (!rootLayout.hasSize()) {
                   rootLayout.size = new Dimension(newWidth, newHeight);
           }

           // The offset is stored in width and height, and the size in originX and originY.
           this.width = tx;
           this.height = ty;
           this.originX = newWidth;
           this.originY = newHeight;
           // The controller is resized only when the size actually changed. For example, drawing
           // at 200x100 twice resizes it once.
           if (newWidth != oldWidth || newHeight != oldHeight) {
                   controller.setSize(newWidth, newHeight);
                   
                   if (Math.abs(newWidth - originX) < 2 && Math.abs(newHeight - originY) < 2) {
                   }
                   // A new layout pass runs only when the base view reports that it is not
                   // visible.
                   if (!super.isVisible()) {
                           layout.doLayout();
                   }
           }
   }
   
   // The translation and clip make the chart draw at (0,0) inside its own area, which is clipped
   // to newWidth by newHeight.
   int saveCount = canvas.save();
   canvas.translate(tx, ty);
   canvas.clipRect(0, 0, newWidth, newHeight);

           ChartDrawer<Canvas> ChartDrawer = this.rootView;
           ChartDrawer.setGraphics(canvas);
           controller.bindView(ChartDrawer);

   // This restores the canvas to its state before save, removing the translation and clip.
   canvas.restoreToCount(saveCount);
  }
  /**
   * Draws the chart into the given bounds of the canvas.
   */
  public final void drawChart(Canvas canvas, Rect bound) {
   // The bounds are converted to an offset and a size. For example, left 10, top 20, right 110,
   // bottom 70 gives an offset of (10,20) and a size of 100x50.
   int tx = bound.left;
   int ty = bound.top;
   drawChart(canvas, tx, ty, bound.right - tx, bound.bottom - ty);
  }
}
