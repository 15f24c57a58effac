/*
 * Provides the chart library's pattern buffer as Android bitmaps. allocBuffer creates the bitmap
 * and toGraphics wraps it in a Canvas. setFillColor and setPixel then draw single points into the
 * inherited graphics canvas with one shared paint. setFillColor must come before setPixel, because
 * each point takes the paint's current color. Buffer sizes are read back from the bitmap itself.
 */
package com.fenvidor.android.calcchart.view.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.tf.cvchart.view.abs.PatternBuffer;
import com.fenvidor.android.drawing.view.ShapePaints;

final class BitmapCanvasSurface extends PatternBuffer {
  /**
   * Every pixel is drawn with this one paint, so its color is whatever setFillColor set last.
   */
  private Paint paint = ShapePaints.createTextPaint();
  
  BitmapCanvasSurface() {
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final Object allocBuffer(int width, int height) {
    // The bitmap is always 8x8, whatever width and height are asked for; its real size comes from
    // getBufferWidth and getBufferHeight.
    return Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_4444);
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public final int getBufferWidth(Object surface) {
    // The surface object must be a Bitmap, such as one made by allocBuffer, or the cast throws
    // ClassCastException.
    return ((Bitmap) surface).getWidth();
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public final Object toGraphics(Object surface) {
    // setTransparency and setPixel cast the inherited graphics field to Canvas, so that field must
    // hold a canvas like this one.
    return new Canvas((Bitmap)surface);
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public final void setTransparency(int value) {
    ((Canvas) graphics).drawColor(Color.WHITE);
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public final void setFillColor(int color) {
    paint.setColor(color);
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public final void setPixel(int x, int y) {
    ((Canvas) graphics).drawPoint(x, y, paint);
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public final int getBufferHeight(Object surface) {
    return ((Bitmap) surface).getHeight();
  }
}
