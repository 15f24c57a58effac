/*
 * Allocates an ARGB page bitmap sized near a pixel budget and lets render elements draw into it.
 * render gets a scale and size from computeSize, keeps the current RenderContext when the size is
 * unchanged, otherwise recycles it and builds a new bitmap, canvas and paint, then fills it with
 * the settings colour. drawElements relies on the context and scale render leaves behind.
 */
package com.fenvidor.android.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public final class PageRenderer {
  public boolean dirty;
  public int bitmapHeight;
  public int bitmapWidth;
  public int dpi;
  public int scale;
  public RenderContext context;
  public IndexColor settings = new IndexColor();

  public final Bitmap getBitmap() {
    if (context != null) {
      return context.bitmap;
    }
    return null;
  }

  public final void render(int dpi, int totalPixels, int contentWidth, int contentHeight, IndexColor settings) {
    this.dpi = dpi;
    int retry = 0;
    // There are up to five tries. An OutOfMemoryError falls through to shrink the budget and
    // retry; success or any other exception ends the loop.
    while (retry < 5) {
      try {
        int[] compute = computeSize(contentWidth, contentHeight, totalPixels);
        this.scale = compute[0];
        int w = compute[1];
        int h = compute[2];
        boolean reuseBitmap = this.context != null 
          && (this.context == null || this.context.bitmap != null)
          && w == this.bitmapWidth
          && h == this.bitmapHeight;
        if (reuseBitmap) {
          break;
        }
        RenderContext oldContext = this.context;
        if (oldContext != null) {
          // The old bitmap is recycled before the new allocation, so both are never held at once.
          oldContext.recycle();
        }
        this.bitmapWidth = w;
        this.bitmapHeight = h;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        RenderContext e = new RenderContext(canvas, paint, bitmap);
        this.context = e;
        break;
      } catch(Exception error) {
        break;
      } catch(OutOfMemoryError error) {
        // retry at a lower resolution
      }
      retry++;
      // Each retry keeps three quarters of the budget, for example 4,000,000 then 3,000,000 then
      // 2,250,000 pixels.
      totalPixels = totalPixels * 3 / 4;
    }
    this.settings = settings;
    if (this.context != null && this.context.canvas != null) {
      this.context.canvas.drawColor(settings.index);
    }
  }
  
  public final void drawElements(Vector<RenderElement> elements) {
    try {
      XYRect drawBounds = new XYRect(0, 0, this.context.bitmap.getWidth(), this.context.bitmap.getHeight());
      // The zoom ratio comes out near scale/300. A 306-pixel width at scale 150 gives 306/612 =
      // 0.5.
      this.context.setup(drawBounds.width, (drawBounds.width * 300) / this.scale,
          0, 0, drawBounds, settings);
      int elementCount = elements.size();
      for (int elementIndex = 0; elementIndex < elementCount; elementIndex++) {
        RenderElement element = elements.elementAt(elementIndex);
        // Elements draw in list order, so later ones paint over earlier ones.
        element.onPrepare(this.context);
      }
    } catch(Exception error) {
      // rendering errors are ignored
    }
  }

  public final void setDirty(boolean d) {
    this.dirty = d;
  }

  /**
   * Returns {scale, width, height}. For example, 200000 by 300000 with 1,200,000 pixels gives
   * ratio 0.2, scale 134 and size 893 by 1340. Scale is clamped to 1..200, and a side under 100
   * makes the divisor zero, the ratio infinite and the scale 200.
   */
  public static int[] computeSize(int width, int height, int pixels) {
    int[] result = new int[3];
    double axialRatio = (double)pixels / ((width / 100) * (height / 100));
    int scale = (int)(Math.sqrt(axialRatio) * 300.0);
    scale = Math.min(200, scale);
    scale = Math.max(1, scale);
    result[0] = scale;
    result[1] = width * scale / 30000;
    result[2] = height * scale / 30000;
    return result;
  }
}
