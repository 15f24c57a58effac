/*
 * Draws a chart shape by building a new CanvasChartView each time it paints. The sheet comes from
 * the shape's root container when that container is a Sheet; otherwise it comes from a CvChartCopy
 * chart.
 */
package com.fenvidor.android.calcchart.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.cvcalc.doc.CvChartCopy;
import com.tf.cvchart.doc.ChartData;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.util.ShapeUtil;
import com.tf.spreadsheet.doc.Sheet;
import com.fenvidor.android.calcchart.view.chart.CanvasChartView;
import com.fenvidor.android.drawing.view.ShapeDrawer;

public final class ChartDrawable extends ShapeDrawer {

  private ChartData chart;
  private DrawingContainer container;
  private Sheet sheet;

  public ChartDrawable(IShape shape, ChartData chart) {
    super(shape);
    container = ShapeUtil.getRootShape(shape).getContainer();
    if (container instanceof Sheet) {
      sheet = (Sheet) container;
    } else if (chart instanceof CvChartCopy) {
      sheet = ((CvChartCopy) chart).sheet;
    }
    this.chart = chart;
  }

  @Override
  public final void draw(Canvas canvas, Rect clipRect, RectF srcRect, float zoom) {
    int cc = canvas.save();
    canvas.translate(srcRect.left, srcRect.top);
    
    final float previousZoom;
    // When the chart is not drawn on its own sheet, the borrowed sheet's scale is set to this zoom
    // and restored afterwards; -1 marks that there is nothing to restore.
    if (!(container instanceof Sheet) && sheet != null) {
      previousZoom = sheet.getScale();
      sheet.setScale(zoom);
    } else {
      previousZoom = -1.0f;
    }
    
    // Building and drawing hold the CanvasChartView class lock, so draws from different threads
    // run one at a time.
    synchronized (CanvasChartView.class) {
      CanvasChartView chartView = new CanvasChartView(chart, container, sheet);
      chartView.refresh();
      // Drawn at the origin because the canvas was already translated to the corner of srcRect.
      chartView.drawChart(canvas, 0, 0, (int) srcRect.width(), (int) srcRect.height());
    }
    
    if (!(container instanceof Sheet) && previousZoom != -1.0f) {
      sheet.setScale(previousZoom);
    }
    
    canvas.restoreToCount(cc);
  }
}
