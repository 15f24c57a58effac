/*
 * Draws chart lines, dashed strokes, pattern fills and shapes onto an Android Canvas through a
 * single shared Paint. setColor, setDashes, setBuffer and setAntialias only change that paint's
 * state, and lineTo and setTarget draw with whatever state it holds at that moment. So the state
 * calls must come before the drawing calls they affect. Each drawing call casts the inherited
 * graphics field to Canvas, and createBuffer supplies bitmap-backed pattern tiles for fills.
 */
package com.fenvidor.android.calcchart.view.chart;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.tf.cvchart.view.abs.DashedLineRenderer;
import com.tf.cvchart.view.abs.PatternBuffer;
import com.tf.drawing.DrawingContainer;
import com.fenvidor.android.drawing.view.ShapePaints;
import com.fenvidor.android.print.CanvasRegistry;

import juvu.awt.Shape;

public final class CanvasChartRenderer extends DashedLineRenderer {
  /**
   * Holds the state shared by all drawing calls: color, stroke width, dash effect, shader and
   * antialiasing.
   */
  private Paint paint = ShapePaints.createTextPaint();
  private DrawingContainer drawingContext;
  
  public CanvasChartRenderer(DrawingContainer drawingContext) {
    // The paint starts as a stroke with butt caps and miter joins, so dashed or thin lines end
    // exactly at their endpoints.
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(Paint.Cap.BUTT);
    paint.setStrokeJoin(Paint.Join.MITER);
    
    this.drawingContext = drawingContext;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final float getDashLength(short dashStyle, float width) {
    // The dash length scales with the line width, by 2, 4, 12 or 16 times; unknown styles fall
    // back to 4 times. For example, style 1 at width 1.5 gives 18.
    float length;
    switch (dashStyle) {
    case -1: length = width * 2; break;
    case 0: length = width * 4; break;
    case 1: length = width * 12; break;
    case 2: length = width * 16; break;
    default: length = width * 4; break;
    }
    // Very thin lines are raised to at least 2. For example, style -1 at width 0.25 gives 0.5,
    // which becomes 2.
    return Math.max(2, length);
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public final PatternBuffer<Canvas, Bitmap> createBuffer() {
    return new BitmapCanvasSurface();
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public final void lineTo(double x1, double y1, double x2, double y2) {
    ((Canvas)graphics).drawLine((float)x1, (float)y1, (float)x2, (float)y2, paint);
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public final void setDashes(float lineWidth, float[] pi) {
    Canvas canvas = (Canvas)graphics;
    boolean isDrawable = CanvasRegistry.isDrawable(canvas);
    // The stroke width is updated on every call, even when no dash effect is applied.
    paint.setStrokeWidth(lineWidth);
    if (pi != null) {
      // A dash pattern is only installed when CanvasRegistry reports the canvas as drawable.
      // Otherwise the paint keeps whatever effect it already had.
      if (isDrawable) {
        paint.setPathEffect(new DashPathEffect(pi, 0));
      }
    } else {
      // It is necessary to check whether the previous effect was set or not.
      if (paint.getPathEffect() != null) {
        paint.setPathEffect(null);  
      }
    }
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public final void setColor(int color) {
    paint.setColor(color);
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public final void setBuffer(Object imageTile) {
    Bitmap fillTile = (Bitmap) imageTile;
    Canvas canvas = (Canvas)graphics;
    boolean isDrawable = CanvasRegistry.isDrawable(canvas);
    if (fillTile != null) {
      // The tile repeats in both directions, so any filled area larger than the bitmap is covered
      // by the pattern.
      if (isDrawable) {
        paint.setShader(new BitmapShader(fillTile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
      }
    } else {
      // It is necessary to check whether the previous shader was set or not.
      if (paint.getShader() != null) {
        paint.setShader(null);
      }
    } 
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public final void setTarget(Shape target) { 
    // The shape is converted to an Android Path and drawn with the shared paint, so the current
    // color, width, dashes and shader all apply.
    Path targetPath = CanvasChartDrawer.toPath(target);
    ((Canvas)graphics).drawPath(targetPath, paint);
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public final void setAntialias(boolean useAntialiasing) {
    paint.setAntiAlias(useAntialiasing);
  }
}
