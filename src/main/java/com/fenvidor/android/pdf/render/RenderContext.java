/*
 * Holds the drawing state that render elements share for one target: canvas, paint and bitmap, a
 * reusable Matrix and Path, and the zoom, offset and clip set by setup. Zoom is zoomNum/zoomDen,
 * and scaledBounds is the clip mapped back into unzoomed element coordinates for quick rejection.
 * recycle frees the bitmap and drops the canvas and paint.
 */
package com.fenvidor.android.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public final class RenderContext {
  public Canvas canvas;
  public Paint paint;
  public int zoomNum;
  public int zoomDen;
  public int offsetX;
  public int offsetY;
  public XYRect clipBounds;
  public XYRect scaledBounds;
  public IndexColor settings;
  public Matrix matrix;
  public Path path;
  public Bitmap bitmap;
  public DocumentRenderer listener;

  public RenderContext() {
  }

  public final void recycle() {
    if (bitmap != null) {
      bitmap.recycle();
      bitmap = null;
    }
    canvas = null;
    paint = null;
  }

  public RenderContext(Canvas canvas, Paint paint, Bitmap bitmap) {
    this.canvas = canvas;
    this.paint = paint;
    this.bitmap = bitmap;
    this.matrix = new Matrix();
    this.path = new Path();
  }

  public final void setup(int zoomNum, int zoomDen, int offsetX, int offsetY, XYRect clipBounds, IndexColor settings) {
    this.zoomNum = zoomNum;
    this.zoomDen = zoomDen;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    // The clip is copied field by field, so later changes to the caller's rectangle do not reach
    // this context.
    this.clipBounds = new XYRect(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);
    // With zoomNum 306 and zoomDen 612, a clip 306 wide becomes 612 element units, and x 10 at
    // offset 0 becomes 20.
    this.scaledBounds = new XYRect(
      (clipBounds.x - offsetX) * this.zoomDen / this.zoomNum,
      (clipBounds.y - offsetY) * this.zoomDen / this.zoomNum,
      clipBounds.width * this.zoomDen / this.zoomNum,
      clipBounds.height * this.zoomDen / this.zoomNum);
    this.settings = settings;
  }

  public RenderContext(Canvas canvas, Paint paint, Bitmap bitmap, DocumentRenderer listener) {
    this.canvas = canvas;
    this.paint = paint;
    this.bitmap = bitmap;
    this.matrix = new Matrix();
    this.path = new Path();
    this.listener = listener;
  }
}
