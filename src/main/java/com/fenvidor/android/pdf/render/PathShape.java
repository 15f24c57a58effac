/*
 * Draws a vector path filled and/or stroked in one colour; when the shape has children, their
 * drawing instead controls the shape's per-pixel alpha. onPrepare skips shapes outside the
 * context's scaledBounds, resets the shared paint, reads styleFlags values 1 (fill), 2 (stroke)
 * and 8 (round joins and caps), maps the path by zoom and offset into the context's reusable path,
 * and applies clips. It then draws directly or hands off to drawThroughBitmap. That method renders
 * the children into one offscreen layer and the shape into a second, copies the first layer's
 * green channel into the second layer's alpha, and composites the result.
 */
package com.fenvidor.android.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.fenvidor.android.pdf.pdf.PdfImageDecoder;

import java.util.Vector;

public class PathShape extends RenderElement {
  public float miterLimit;
  public float strokeWidth;
  public short styleFlags;
  public Path path;
  public short entryCount;

  public PathShape(XYRect bounds, int color, float strokeWidth, 
    Path path, int styleFlags, int entryCount, XYRect clip, Path[] clippingPaths, Vector<RenderElement> children) {
      
    super(bounds, color, clip, clippingPaths, children);
    this.path = path;
    this.styleFlags = (short)styleFlags;
    this.strokeWidth = strokeWidth;
    this.entryCount = (short)entryCount;
    
    this.miterLimit = 10.0f;
  }

  @Override
  public final int estimateSize() {
    // Adds 8 bytes to the base estimate, plus 4 per entry and 16 when a path exists; 20 entries
    // add 96.
    int v = super.estimateSize() + 2 + 2 + 4;
    if (this.path != null) {
      v = v + this.entryCount * 4 + 16;
    }
    return v;
  }

  @Override
  public final void onPrepare(RenderContext context) {
    // scaledBounds is the clip mapped back into element coordinates, so this test needs no
    // transform.
    if (!XYRect.intersects(this.bounds, context.scaledBounds)) {
      return;
    }
    Canvas canvas = context.canvas;
    Paint paint = context.paint;
    // The paint is shared through the context, so the mode, effect and alpha left by the previous
    // element are cleared here.
    paint.setXfermode(null);
    paint.setPathEffect(null);
    paint.setAlpha(255);
    paint.setAntiAlias(true);
    // ORing in the top byte makes the colour fully opaque; any transparency comes only from
    // setAlpha below.
    paint.setColor(this.color | -16777216);
    paint.setStrokeCap(Paint.Cap.BUTT);
    paint.setStrokeMiter(this.miterLimit);
    boolean doFill = (this.styleFlags & 1) != 0;
    boolean doStroke = (this.styleFlags & 2) != 0;
    boolean hasAlpha = this.hasTransparency();
    if ((this.styleFlags & 8) != 0) {
      paint.setStrokeJoin(Paint.Join.ROUND);
      paint.setStrokeCap(Paint.Cap.ROUND);
    } else {
      paint.setStrokeJoin(Paint.Join.MITER);
      paint.setStrokeCap(Paint.Cap.BUTT);
    }

    if (this.attributes != null) {
      this.applyPaint(paint, context);
      // After applyPaint, the shape is skipped when fill is off or flag 4 is set, and stroke is
      // off or flag 8 is set.
      if ((!doFill || this.hasFlag((char)4)) && (!doStroke || this.hasFlag((char)8))) {
        return;
      }
    }
    // The save is paired with the restore at the end, so these clips do not leak to later
    // elements.
    canvas.save();
    // For example, zoomNum 306 over zoomDen 612 gives 0.5, and point (100, 200) with offset (10,
    // 20) maps to (60, 120).
    float zoom = (float)context.zoomNum / (float)context.zoomDen;
    Path path = context.path;
    // The context's path is rewound and overwritten by transform, so no path is allocated per
    // shape.
    path.rewind();
    Matrix matrix = context.matrix;
    matrix.reset();
    matrix.setScale(zoom, zoom);
    matrix.postTranslate(context.offsetX, context.offsetY);
    this.path.transform(matrix, path);
    RectF tailRect = null;
    if (this.clip != null) {
      // The clip rectangle gets the same scale and offset as the path.
      tailRect = this.clip.toRectF();
      tailRect.left = tailRect.left * zoom + context.offsetX;
      tailRect.top = tailRect.top * zoom + context.offsetY;
      tailRect.right = tailRect.right * zoom + context.offsetX;
      tailRect.bottom = tailRect.bottom * zoom + context.offsetY;
      canvas.clipRect(tailRect);
    }

    if (this.paths != null) {
      Path tempPath = new Path();
      int pathCount = this.paths.length;
      for (int pathIndex = 0; pathIndex < pathCount; pathIndex++) {
        // Each clipping path is mapped with the same matrix and intersected into the canvas clip;
        // tempPath is overwritten on every pass.
        this.paths[pathIndex].transform(matrix, tempPath);
        canvas.clipPath(tempPath);
      }
    }
    try {
      Vector<RenderElement> children = this.getChildren();
      if (children != null) {
        this.drawThroughBitmap(context, path, tailRect, doFill, doStroke, children);
      } else {
        int listenerColor = context.settings.index;
        // A shape colour of exactly 0xFFFFFF is replaced by the settings colour unless that colour
        // is -1.
        if (listenerColor != -1 && this.color == 16777215) {
          paint.setColor(listenerColor);
        }
        
        if (doFill) {
          if (hasAlpha) {
            // setAlpha comes after setColor because setColor replaces the alpha.
            paint.setAlpha(this.attributes.fillAlpha);
          }
          paint.setStyle(Paint.Style.FILL);
          canvas.drawPath(path, paint);
        }
        
        if (doStroke) {
          float inflate = this.strokeWidth * zoom;
          // The stroke is scaled by zoom but never thinner than one pixel; width 1.5 at zoom 0.5
          // gives 0.75, raised to 1.
          paint.setStrokeWidth(inflate < 1.0f ? 1.0f : inflate);
          if (hasAlpha) {
            paint.setAlpha(this.attributes.strokeAlpha);
          }
          paint.setStyle(Paint.Style.STROKE);
          canvas.drawPath(path, paint);
        }
      }
    } catch(Error error) {
      // Errors and exceptions are only printed, so the restore below still runs and save/restore
      // stay balanced.
      System.err.println("Error rendering path");
    } catch(Exception error) {
      System.err.println("Exception rendering path");
    }
    canvas.restore();
  }

  private void drawThroughBitmap(RenderContext context, Path path, RectF tailRect, boolean fill, boolean stroke, Vector<RenderElement> children) {
    // The screen area is this shape's bounds cut to the clip and tail rectangle, then rounded out
    // to whole pixels; nothing is drawn when it is empty.
    RectF drawBounds = new RectF(RenderElement.toScreenRect(bounds, context));
    drawBounds.intersect(context.clipBounds.toRectF());
    if (tailRect != null) {
      drawBounds.intersect(tailRect);
    }
    Rect dstRect = new Rect();
    drawBounds.roundOut(dstRect);
    if (dstRect.right <= dstRect.left || dstRect.bottom <= dstRect.top) {
      return;
    }
    int pathAlpha = dstRect.right - dstRect.left;
    int elHeight = dstRect.bottom - dstRect.top;
    Bitmap pathLayer = Bitmap.createBitmap(pathAlpha, elHeight, Bitmap.Config.ARGB_8888);
    Canvas layerCanvas1 = new Canvas(pathLayer);
    Paint layerPaint1 = new Paint();
    RenderContext layerContext = new RenderContext(layerCanvas1, layerPaint1, pathLayer);
    // The layer context copies zoom, offset, clip and settings, and the translate moves screen
    // coordinates into the layer, so children draw where they would on the page.
    layerContext.setup(context.zoomNum, context.zoomDen, context.offsetX, context.offsetY, context.clipBounds, context.settings);
    layerCanvas1.translate(-dstRect.left, -dstRect.top);
    
    int childCount = children.size();
    for (int childIdx = 0; childIdx < childCount; childIdx++) {
      RenderElement child = children.elementAt(childIdx);
      // Images are stretched to fill their screen rectangle, PathShape children draw themselves,
      // and other element types are ignored.
      if (child instanceof ImageElement) {
        ImageElement childImage = (ImageElement)child;
        PdfImageDecoder image = childImage.image;
        if (image != null && image.getBitmap() != null) {
          RectF dstRect2 = RenderElement.toScreenRect(childImage.bounds, context);
          RectF srcRect = new RectF(0.0f, 0.0f, image.getWidth(), image.getHeight());
          Matrix matrix = new Matrix();
          matrix.setRectToRect(srcRect, dstRect2, Matrix.ScaleToFit.FILL);
          layerCanvas1.drawBitmap(image.getBitmap(), matrix, layerPaint1);
        }
      } else if (child instanceof PathShape) {
        PathShape childPath = (PathShape)child;
        childPath.onPrepare(layerContext);
      }
    }
    // The second layer holds this shape in its opaque colour, filled, stroked or both.
    Bitmap opaqueLayer = Bitmap.createBitmap(pathAlpha, elHeight, Bitmap.Config.ARGB_8888);
    Canvas layerCanvas2 = new Canvas(opaqueLayer);
    Paint layerPaint2 = new Paint();
    layerCanvas2.translate(-dstRect.left, -dstRect.top);
    layerPaint2.setColor(this.color | -16777216);
    Paint.Style paintStyle = Paint.Style.FILL;
    if (stroke) {
      float zoom = (float)context.zoomNum / (float)context.zoomDen;
      float inflate = this.strokeWidth * zoom;
      layerPaint2.setStrokeWidth(inflate < 1.0f ? 1.0f : inflate);
      paintStyle = fill ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE;
    }
    layerPaint2.setStyle(paintStyle);
    layerCanvas2.drawPath(path, layerPaint2);
    // Both layers are processed one row at a time through single-row buffers.
    int[] pathPixels = new int[pathAlpha];
    int[] opaquePixels = new int[pathAlpha];
    for (int rowIdx = 0; rowIdx < elHeight; rowIdx++) {
      pathLayer.getPixels(pathPixels, 0, pathAlpha, 0, rowIdx, pathAlpha, 1);
      opaqueLayer.getPixels(opaquePixels, 0, pathAlpha, 0, rowIdx, pathAlpha, 1);
      for (int colIdx = 0; colIdx < pathAlpha; colIdx++) {
        // the green channel of the child layer becomes the alpha of the shape layer
        int pathColor = pathPixels[colIdx] & 65280;
        // Where the shape covers a pixel and the child green is not 0xFF, that green becomes the
        // alpha. Green 0x40 gives alpha 0x40, and a pixel no child touched has green 0, so the
        // shape is hidden there.
        if (pathColor != 65280 && (opaquePixels[colIdx] & -16777216) != 0) {
          opaquePixels[colIdx] = pathColor << 16 | opaquePixels[colIdx] & 16777215;
        }
      }
      opaqueLayer.setPixels(opaquePixels, 0, pathAlpha, 0, rowIdx, pathAlpha, 1);
    }
    // The masked layer is drawn into the screen rectangle, then both layers are recycled.
    context.canvas.drawBitmap(opaqueLayer, null, dstRect, context.paint);
    pathLayer.recycle();
    opaqueLayer.recycle();
  }
  
}
