/*
 * Forwards every overridden Canvas call, state calls as well as drawing, to one wrapped canvas and
 * returns its answers, so a subclass can override a single call, change or record it, and pass it
 * on with super. The wrapper's own Canvas comes from the no-argument constructor and has no
 * bitmap. The matrix, the clip and the save stack that matter all live in the wrapped canvas,
 * which also reports the size and density.
 */
package com.rensanor.android.excanvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * A Canvas that hands every drawing and state call to the canvas it wraps, so that subclasses
 * (the print canvas, the recording canvas) can step in on single calls and pass them on with
 * super.
 */
public class ExCanvas extends Canvas {
    /**
     * Receives every forwarded call and holds all the state. Drawing done straight on it and
     * drawing done through this wrapper therefore share one matrix, one clip and one save stack.
     */
    protected final Canvas backed;

    /**
     * Calls the implicit no-argument Canvas constructor, which leaves this object without a
     * bitmap. A Canvas method not overridden here acts on that empty canvas, not on backed, unless
     * Canvas routes it through one of the overridden methods.
     */
    public ExCanvas(Canvas backed) {
        this.backed = backed;
    }

    /**
     * Lets a caller draw past any subclass override, straight onto the wrapped canvas; it is final
     * so that subclasses cannot redirect it.
     */
    public final Canvas getBackedCanvas() { return backed; }

    /**
     * Size and density come from backed, because this object has no bitmap whose size it could
     * report.
     */
    @Override public int getWidth() { return backed.getWidth(); }
    @Override public int getHeight() { return backed.getHeight(); }
    @Override public int getDensity() { return backed.getDensity(); }
    @Override public void setDensity(int density) { backed.setDensity(density); }

    /**
     * The returned count belongs to backed's stack. On a canvas at count 1, save() returns 1 and
     * raises the count to 2, and restoreToCount(1) takes it back, whether that call is made here
     * or on backed.
     */
    @Override public int save() { return backed.save(); }
    /**
     * Layers open on backed, so later draws through this wrapper land in the layer until the
     * matching restore.
     */
    @Override public int saveLayer(RectF bounds, Paint paint) { return backed.saveLayer(bounds, paint); }
    @Override public int saveLayer(float l, float t, float r, float b, Paint paint) { return backed.saveLayer(l, t, r, b, paint); }
    @Override public int saveLayerAlpha(RectF bounds, int alpha) { return backed.saveLayerAlpha(bounds, alpha); }
    @Override public int saveLayerAlpha(float l, float t, float r, float b, int alpha) { return backed.saveLayerAlpha(l, t, r, b, alpha); }
    @Override public void restore() { backed.restore(); }
    @Override public int getSaveCount() { return backed.getSaveCount(); }
    @Override public void restoreToCount(int saveCount) { backed.restoreToCount(saveCount); }

    /**
     * Transforms change backed's matrix. getMatrix and setMatrix read and replace that same
     * matrix, so a subclass that reads it also sees transforms made directly on backed.
     */
    @Override public void translate(float dx, float dy) { backed.translate(dx, dy); }
    @Override public void scale(float sx, float sy) { backed.scale(sx, sy); }
    @Override public void rotate(float degrees) { backed.rotate(degrees); }
    @Override public void skew(float sx, float sy) { backed.skew(sx, sy); }
    @Override public void concat(Matrix matrix) { backed.concat(matrix); }
    @Override public void setMatrix(Matrix matrix) { backed.setMatrix(matrix); }
    @Override public void getMatrix(Matrix ctm) { backed.getMatrix(ctm); }

    /**
     * Each clip narrows backed's clip and returns backed's answer of whether the resulting clip is
     * non-empty.
     */
    @Override public boolean clipRect(RectF rect) { return backed.clipRect(rect); }
    @Override public boolean clipRect(Rect rect) { return backed.clipRect(rect); }
    @Override public boolean clipRect(float l, float t, float r, float b) { return backed.clipRect(l, t, r, b); }
    @Override public boolean clipRect(int l, int t, int r, int b) { return backed.clipRect(l, t, r, b); }
    @Override public boolean clipRect(RectF rect, Region.Op op) { return backed.clipRect(rect, op); }
    @Override public boolean clipRect(Rect rect, Region.Op op) { return backed.clipRect(rect, op); }
    @Override public boolean clipRect(float l, float t, float r, float b, Region.Op op) { return backed.clipRect(l, t, r, b, op); }
    @Override public boolean clipPath(Path path) { return backed.clipPath(path); }
    @Override public boolean clipPath(Path path, Region.Op op) { return backed.clipPath(path, op); }
    /**
     * getClipBounds and quickReject answer from backed's clip and matrix, so they agree with what
     * the forwarded draws below actually reach.
     */
    @Override public boolean getClipBounds(Rect bounds) { return backed.getClipBounds(bounds); }
    @Override public boolean quickReject(RectF rect, EdgeType type) { return backed.quickReject(rect, type); }
    @Override public boolean quickReject(Path path, EdgeType type) { return backed.quickReject(path, type); }
    @Override public boolean quickReject(float l, float t, float r, float b, EdgeType type) { return backed.quickReject(l, t, r, b, type); }

    /**
     * Draw calls pass the paint through unchanged, so an override that alters a paint before
     * calling super changes what lands on backed.
     */
    @Override public void drawColor(int color) { backed.drawColor(color); }
    @Override public void drawARGB(int a, int r, int g, int b) { backed.drawARGB(a, r, g, b); }
    @Override public void drawRGB(int r, int g, int b) { backed.drawRGB(r, g, b); }
    @Override public void drawPaint(Paint paint) { backed.drawPaint(paint); }
    @Override public void drawPoint(float x, float y, Paint paint) { backed.drawPoint(x, y, paint); }
    @Override public void drawPoints(float[] pts, Paint paint) { backed.drawPoints(pts, paint); }
    @Override public void drawLine(float x0, float y0, float x1, float y1, Paint paint) { backed.drawLine(x0, y0, x1, y1, paint); }
    @Override public void drawLines(float[] pts, Paint paint) { backed.drawLines(pts, paint); }
    @Override public void drawLines(float[] pts, int offset, int count, Paint paint) { backed.drawLines(pts, offset, count, paint); }
    @Override public void drawRect(RectF rect, Paint paint) { backed.drawRect(rect, paint); }
    @Override public void drawRect(Rect r, Paint paint) { backed.drawRect(r, paint); }
    @Override public void drawRect(float l, float t, float r, float b, Paint paint) { backed.drawRect(l, t, r, b, paint); }
    @Override public void drawOval(RectF oval, Paint paint) { backed.drawOval(oval, paint); }
    @Override public void drawOval(float l, float t, float r, float b, Paint paint) { backed.drawOval(l, t, r, b, paint); }
    @Override public void drawCircle(float cx, float cy, float radius, Paint paint) { backed.drawCircle(cx, cy, radius, paint); }
    @Override public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) { backed.drawArc(oval, start, sweep, useCenter, paint); }
    @Override public void drawArc(float l, float t, float r, float b, float start, float sweep, boolean useCenter, Paint paint) { backed.drawArc(l, t, r, b, start, sweep, useCenter, paint); }
    @Override public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) { backed.drawRoundRect(rect, rx, ry, paint); }
    @Override public void drawRoundRect(float l, float t, float r, float b, float rx, float ry, Paint paint) { backed.drawRoundRect(l, t, r, b, rx, ry, paint); }
    @Override public void drawPath(Path path, Paint paint) { backed.drawPath(path, paint); }
    /**
     * Every text overload, including the runs with their context range and direction, is forwarded
     * on its own. An override of one overload therefore does not catch text drawn through another.
     */
    @Override public void drawText(char[] text, int index, int count, float x, float y, Paint paint) { backed.drawText(text, index, count, x, y, paint); }
    @Override public void drawText(String text, float x, float y, Paint paint) { backed.drawText(text, x, y, paint); }
    @Override public void drawText(String text, int start, int end, float x, float y, Paint paint) { backed.drawText(text, start, end, x, y, paint); }
    @Override public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) { backed.drawText(text, start, end, x, y, paint); }
    @Override public void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) { backed.drawTextOnPath(text, path, hOffset, vOffset, paint); }
    @Override public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, Paint paint) { backed.drawTextRun(text, index, count, contextIndex, contextCount, x, y, isRtl, paint); }
    @Override public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint) { backed.drawTextRun(text, start, end, contextStart, contextEnd, x, y, isRtl, paint); }
    /**
     * Pictures are replayed by backed, not by this wrapper, so the calls a picture records never
     * pass through this class's overrides.
     */
    @Override public void drawPicture(Picture picture) { backed.drawPicture(picture); }
    @Override public void drawPicture(Picture picture, RectF dst) { backed.drawPicture(picture, dst); }
    @Override public void drawPicture(Picture picture, Rect dst) { backed.drawPicture(picture, dst); }

    /**
     * Bitmap draws, including the int[] colour-array forms, go to backed with backed's matrix and
     * clip applied.
     */
    @Override public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) { backed.drawBitmap(bitmap, left, top, paint); }
    @Override public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) { backed.drawBitmap(bitmap, matrix, paint); }
    @Override public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) { backed.drawBitmap(bitmap, src, dst, paint); }
    @Override public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) { backed.drawBitmap(bitmap, src, dst, paint); }
    @Override public void drawBitmap(int[] colors, int offset, int stride, float x, float y, int width, int height, boolean hasAlpha, Paint paint) { backed.drawBitmap(colors, offset, stride, x, y, width, height, hasAlpha, paint); }
    @Override public void drawBitmap(int[] colors, int offset, int stride, int x, int y, int width, int height, boolean hasAlpha, Paint paint) { backed.drawBitmap(colors, offset, stride, x, y, width, height, hasAlpha, paint); }
    /**
     * Mesh vertices are forwarded as given; vertOffset and colorOffset index into verts and colors
     * on backed's side.
     */
    @Override public void drawBitmapMesh(Bitmap bitmap, int meshWidth, int meshHeight, float[] verts, int vertOffset, int[] colors, int colorOffset, Paint paint) { backed.drawBitmapMesh(bitmap, meshWidth, meshHeight, verts, vertOffset, colors, colorOffset, paint); }
}
