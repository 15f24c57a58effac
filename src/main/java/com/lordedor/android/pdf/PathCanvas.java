/*
 * Turns Android Canvas drawing calls into PDF content operators written to a PdfContentByte. Most
 * draw calls build a juvu.awt Shape and pass it to fillOrClipShape, which first applies the paint
 * through applyPaint (colour, cached PdfGState opacity, stroke settings), then emits the path
 * segments and one painting operator. Transform calls update both the tracked Matrix ctm and the
 * PDF matrix through concatCtm, so the two always differ by the same base. save and restore push
 * and pop four parallel stacks together with PDF saveState/restoreState. Text goes through
 * drawTextRuns, which gets fonts per typeface name from getFontsFor and draws each font run in its
 * own text object.
 */
package com.lordedor.android.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.Log;

import com.lowagie.text.Image;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGState;

import com.tf.base.DebugLog;
import com.fenvidor.android.common.dex.pdf.PdfCanvasSink;
import com.fenvidor.android.common.util.FontAssetCache;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import juvu.awt.Rectangle;
import juvu.awt.font.TextAttribute;
import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.Ellipse2D;
import juvu.awt.geom.Rectangle2D;
import juvu.awt.geom.Rectangle2D;
import juvu.awt.geom.RoundRectangle2D;
import juvu.awt.geom.Line2D;
import juvu.awt.geom.Line2D;
import juvu.awt.geom.PathIterator;
import juvu.awt.Shape;

public final class PathCanvas extends Canvas implements PdfCanvasSink {
    /**
     * Shared identity matrix, used only to build the transform for path iteration, so shape
     * coordinates reach the PDF unchanged and only the PDF matrix transforms them.
     */
    private static final Matrix identityMatrix = new Matrix();
    /**
     * Per-thread scratch arrays of six slots (three x,y pairs) that fillOrClipShape reuses for
     * every segment. Being static and thread-local, they are shared by all instances on one thread
     * but never between threads.
     */
    private static ThreadLocal<float[]> floatBuffer = new ThreadLocal<float[]>();
    private static ThreadLocal<double[]> doubleBuffer = new ThreadLocal<double[]>();

    /**
     * Log counter.
     * It is incremented for each logged call and added as prefix.
     */
    private int callCount = 0;

    /**
     * Opacity last written to the PDF graphics state, from 0 to 255. Both start at 255 (opaque),
     * the PDF default, so the first opaque paint needs no setGState call.
     */
    protected int fillAlpha = 255;
    protected int strokeAlpha = 255;
    /**
     * Lazily built graphics states indexed by alpha value, one per opacity step. A slot is filled
     * the first time that alpha is needed and reused for the rest of the canvas's life.
     */
    protected PdfGState[] fillStates = new PdfGState[256];
    protected PdfGState[] strokeStates = new PdfGState[256];

    /**
     * When true, the constructor creates no fontLoader and it stays null.
     */
    private boolean skipFontLoad = false;
    /**
     * JPEG is chosen only for opaque bitmaps that are not ALPHA_8; the quality is multiplied by
     * 100 and truncated, so 0.95 gives 95.
     */
    private boolean useJpeg = false;
    private float jpegQuality = 0.95f;

    /**
     * Target of every PDF operator; its matrix and graphics-state stack must stay in step with ctm
     * and the four state stacks.
     */
    private PdfContentByte content;
    private PdfFontManager fontLoader;
    /**
     * Page size in canvas units, used for full-page fills and as the starting clip region.
     */
    private int width;
    private int height;
    private int density = 0;     // TODO: density (Is there any equivalent in PDF?)
    /**
     * Product of every transform applied since construction or the last setMatrix; getMatrix
     * copies it out and setMatrix inverts it to undo the PDF matrix.
     */
    private Matrix ctm;
    /**
     * Paint last applied by applyPaint; fillOrClipShape reads its style to choose the painting
     * operator.
     */
    private Paint currentPaint;
    private DrawFilter drawFilter;
    /**
     * Integer clip region starting at 0,0,width,height; clip calls update only this region, which
     * getClipBounds and quickReject read and save/restore copy.
     */
    private Region clipRegion;

    /**
     * Parallel stacks pushed and popped together; the matrix stack's size serves as the save
     * count.
     */
    private Stack<Matrix> matrixStack;
    private Stack<Paint> paintStack;
    private Stack<Region> clipStack;
    private Stack<int[]> alphaStack;

    /**
     * Fonts for the typeface of the text currently being drawn, replaced at the start of every
     * drawTextRuns.
     */
    private BaseFont[] currentFonts;
    // Text size of the last drawn text run.
    private float textSize;
    // Used for caching fonts of current page.
    private HashMap<String, BaseFont[]> fontCache;

    /**
     * Scales a value given in thousandths of the font size. For example 50 at size 20 gives 1.0
     * and 350 at size 20 gives 7.0.
     */
    private static double scaleByFontSize(double value, int fontSize) {
        return (value * fontSize) / 1000;
    }

    /**
     * @return Returns "&lt;" with incremented log counter.
     * E.g. "&lt;1>", "&lt;2>", ...
     */
    public String logPrefix() {
        // Called only inside the DebugLog checks, so the counter advances only when debug logging
        // is on; the third logged call gets "<3>".
        callCount++;
        StringBuilder sb = new StringBuilder();
        sb.append("<").append(callCount).append(">");
        return sb.toString();
    }

    private PathCanvas() {
    }

    @Override
    public boolean clipPath(Path path) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "clipPath[2](" + path + ");");
        }
        // setPath with clipRegion as its bounds limits the new region to the current clip before
        // it is combined.
        Region region = new Region();
        region.setPath(path, clipRegion);
        // Always intersects, whatever the caller wants; the result is false once nothing is left
        // to draw into.
        clipRegion.op(region, Region.Op.INTERSECT);
        boolean isNotEmpty = !clipRegion.isEmpty();

        return isNotEmpty;
    }

    @Override
    public boolean clipPath(Path path, Region.Op op) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "clipPath[1](" + path + ", " + op + ");");
        }
        Region region = new Region();
        region.setPath(path, clipRegion);
        // The caller's op decides how the path region is combined, so union or difference can also
        // grow or cut the tracked clip.
        clipRegion.op(region, op);
        boolean isNotEmpty = !clipRegion.isEmpty();

        return isNotEmpty;
    }

    @Override
    public boolean clipRect(float left, float top, float right, float bottom) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("clipRect[6](")
                    .append(left).append(", ")
                    .append(top).append(", ")
                    .append(right).append(", ")
                    .append(bottom).append(");");
            Log.i("[PdfCanvas]", sb.toString());
        }
        // The float edges are truncated toward zero by the casts, so 10.7 becomes 10 and -0.5
        // becomes 0, unlike the RectF variants, which round.
        clipRegion.op((int)left, (int)top, (int)right, (int)bottom, Region.Op.INTERSECT);
        boolean isNotEmpty = !clipRegion.isEmpty();

//      TODO: apply to PDF
        return isNotEmpty;
    }

    @Override
    public boolean clipRect(float left, float top, float right, float bottom, Region.Op op) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("clipRect[5](")
                    .append(left).append(", ")
                    .append(top).append(", ")
                    .append(right).append(", ")
                    .append(bottom).append(", ")
                    .append(op).append(");");
            Log.i("[PdfCanvas]", sb.toString());
        }
        // Same truncation as the four-float variant, with the caller's op in place of
        // intersection.
        clipRegion.op((int)left, (int)top, (int)right, (int)bottom, op);
        boolean isNotEmpty = !clipRegion.isEmpty();

//      TODO: apply to PDF
        return isNotEmpty;
    }

    @Override
    public boolean clipRect(Rect rect) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "clipRect[4](" + rect + ");");
        }
        // The Rect is used as is; the result is false once the intersection is empty.
        clipRegion.op(rect, Region.Op.INTERSECT);
        boolean isNotEmpty = !clipRegion.isEmpty();

//      TODO: apply to PDF
        return isNotEmpty;
    }

    @Override
    public boolean clipRect(Rect rect, Region.Op op) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "clipRect[2](" + rect + ", " + op + ");");
        }
        clipRegion.op(rect, op);
        boolean isNotEmpty = !clipRegion.isEmpty();

//      TODO: apply to PDF
        return isNotEmpty;
    }

    @Override
    public boolean clipRect(RectF rect) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "clipRect[3](" + rect + ");");
        }
        Rect round = new Rect();
        // round rounds each edge to the nearest integer, so a left of 10.6 becomes 11.
        rect.round(round);
        clipRegion.op(round, Region.Op.INTERSECT);
        boolean isNotEmpty = !clipRegion.isEmpty();

//      TODO: apply to PDF
        return isNotEmpty;
    }

    @Override
    public boolean clipRect(RectF rect, Region.Op op) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "clipRect[1](" + rect + ", " + op + ");");
        }
        Rect round = new Rect();
        // Edges are rounded as in the single-argument RectF variant before the caller's op is
        // applied.
        rect.round(round);
        clipRegion.op(round, op);
        boolean isNotEmpty = !clipRegion.isEmpty();

//      TODO: apply to PDF
        return isNotEmpty;
    }

    @Override
    public void concat(Matrix matrix) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "concat(" + matrix + ");");
        }
        // The same delta goes into ctm and into the PDF matrix; Android's preConcat and PDF's cm
        // operator both apply the new matrix before the existing one, so the two stay in step.
        ctm.preConcat(matrix);
        concatCtm(matrix);
    }

    @Override
    public void dispose() {
        // The size is read before the loop because every popState shrinks the stack; popping them
        // all returns to the state from before the first save, with matching PDF restoreState
        // calls.
        int saveCount = matrixStack.size();
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "dispose(saveCount = " + saveCount + ");");
        }
        // Restore to first == restore state saveCount times
        for (int i = 0; i < saveCount; i++) {
            popState();
        }
    }

    @Override
    public void drawARGB(int a, int r, int g, int b) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("drawARGB(")
                    .append(a).append(", ")
                    .append(r).append(", ")
                    .append(g).append(", ")
                    .append(b).append(");");
            Log.i("[PdfCanvas]", sb.toString());
        }
        // drawColor with alpha
        Paint bkPaint = currentPaint;
        // A temporary opaque fill paint covers the whole page rectangle in current user
        // coordinates; paint style FILL forces a filled rectangle whatever the current paint is.
        Paint tempPaint = new Paint();
        tempPaint.setColor(Color.argb(a, r, g, b));
        tempPaint.setStyle(Paint.Style.FILL);
        fillOrClipShape(
                new juvu.awt.geom.Rectangle2D.Double(0, 0, width, height),
                tempPaint, false);
        // Only the currentPaint reference is put back; the PDF fill colour and fillAlpha keep the
        // temporary values, and the next applyPaint compares against those.
        currentPaint = bkPaint;
    }

    @Override
    public void drawArc(RectF oval, float startAngle, float sweepAngle,
                        boolean useCenter, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("drawArc(")
                    .append(oval).append(", ")
                    .append(startAngle).append(", ")
                    .append(sweepAngle).append(", ")
                    .append(useCenter).append(", ")
                    .append(paint).append(");");
            Log.i("[PdfCanvas]", sb.toString());
        }
        // arc closure: 2 = pie, 0 = open
        Shape shape = new juvu.awt.geom.Arc2D.Float(
                oval.left, oval.top, oval.width(), oval.height(),
                -startAngle, -sweepAngle,
                (useCenter ? 2 : 0));
        // The shape is filled or stroked according to the given paint's style, like every other
        // shape draw.
        fillOrClipShape(shape, paint, false);
    }

    @Override
    public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("drawBitmap[1](")
                    .append(bitmap).append(", ")
                    .append(left).append(", ")
                    .append(top).append(", ")
                    .append(paint).append(");");
            Log.i("[PdfCanvas]", sb.toString());
        }
        // A bare translation places the full bitmap's pixel grid with its top-left at left,top;
        // the paint is not passed on.
        Matrix matrix = new Matrix();
        matrix.setTranslate(left, top);
        drawBitmapWithMatrix(bitmap, null, matrix);
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "drawBitmap[6](" + bitmap + ", " + matrix + ", " + paint + ");");
        }
        // The caller's matrix maps image pixels straight into user space; no src region means the
        // whole bitmap.
        drawBitmapWithMatrix(bitmap, null, matrix);
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "drawBitmap[3](" + bitmap + ", " + src + ", " + dst + ", " + paint + ");");
        }
        drawBitmapRegion(bitmap, src, dst, paint);
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "drawBitmap[2](" + bitmap + ", " + src + ", " + dst + ", " + paint + ");");
        }
        Rect rect = new Rect();
        // The destination edges are truncated to integers by the casts, so 10.9 becomes 10 before
        // the shared region path runs.
        rect.set((int)dst.left, (int)dst.top, (int)dst.right, (int)dst.bottom);
        drawBitmapRegion(bitmap, src, rect, paint);
    }

    @Override
    public void drawBitmap(int[] colors, int offset, int stride, float x, float y,
                           int width, int height, boolean hasAlpha, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("drawBitmap[4](")
                    .append(colors).append(", ")
                    .append(offset).append(", ")
                    .append(stride).append(", ")
                    .append(x).append(", ")
                    .append(y).append(", ")
                    .append(width).append(", ")
                    .append(height).append(", ")
                    .append(hasAlpha).append(", ")
                    .append(paint).append(");");
            Log.e("[PdfCanvas]", sb.toString());
        }
//      TODO: drawBitmap(int[] ...)
    }

    @Override
    public void drawBitmap(int[] colors, int offset, int stride, int x, int y,
                           int width, int height, boolean hasAlpha, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("drawBitmap[5](")
                    .append(colors).append(", ")
                    .append(offset).append(", ")
                    .append(stride).append(", ")
                    .append(x).append(", ")
                    .append(y).append(", ")
                    .append(width).append(", ")
                    .append(height).append(", ")
                    .append(hasAlpha).append(", ")
                    .append(paint).append(");");
            Log.e("[PdfCanvas]", sb.toString());
        }
//      TODO: drawBitmap(int[] ...)
    }

    @Override
    public void drawBitmapMesh(Bitmap bitmap, int meshWidth, int meshHeight,
                               float[] verts, int vertOffset, int[] colors, int colorOffset,
                               Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("drawBitmapMesh(")
                    .append(bitmap).append(", ")
                    .append(meshWidth).append(", ")
                    .append(meshHeight).append(", ")
                    .append(verts).append(", ")
                    .append(vertOffset).append(", ")
                    .append(colors).append(", ")
                    .append(colorOffset).append(", ")
                    .append(paint).append(");");
            Log.e("[PdfCanvas]", sb.toString());
        }
//      TODO: drawBitmapMesh
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("drawCircle(")
                    .append(cx).append(", ")
                    .append(cy).append(", ")
                    .append(radius).append(", ")
                    .append(paint).append(");");
            Log.i("[PdfCanvas]", sb.toString());
        }
        // The circle's bounding box: centre 50,50 and radius 10 give 40..60 on both axes, a 20 by
        // 20 ellipse.
        RectF rect = new RectF();
        rect.left = cx - radius;
        rect.top = cy - radius;
        rect.right = cx + radius;
        rect.bottom = cy + radius;
        fillOrClipShape(new juvu.awt.geom.Ellipse2D.Float(rect.left, rect.top, rect.width(), rect.height()), paint, false);
    }

    @Override
    public void drawColor(int color) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "drawColor[1](" + color + ");");
        }
        // Same full-page fill as drawARGB with the colour's own alpha; only the currentPaint
        // reference is restored afterwards.
        Paint bkPaint = currentPaint;
        Paint tempPaint = new Paint();
        tempPaint.setColor(color);
        tempPaint.setStyle(Paint.Style.FILL);
        fillOrClipShape(
                new juvu.awt.geom.Rectangle2D.Double(0, 0, width, height),
                tempPaint, false);
        currentPaint = bkPaint;
    }

    @Override
    public void drawColor(int color, PorterDuff.Mode mode) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "drawColor[2](" + color + ", " + mode + ");");
        }
        // The mode appears only in the log; the fill is the same as drawColor with one argument.
        Paint bkPaint = currentPaint;
        Paint tempPaint = new Paint();
        tempPaint.setColor(color);
        tempPaint.setStyle(Paint.Style.FILL);
        fillOrClipShape(
                new juvu.awt.geom.Rectangle2D.Double(0, 0, width, height),
                tempPaint, false);
        currentPaint = bkPaint;
    }

    @Override
    public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("drawLine(")
                    .append(startX).append(", ")
                    .append(startY).append(", ")
                    .append(stopX).append(", ")
                    .append(stopY).append(");");
            Log.i("[PdfCanvas]", sb.toString());
        }
        // The copy forces STROKE so that a line is visible even with a FILL paint, and the
        // caller's paint is not changed.
        Paint tmpPaint = new Paint(paint);
        tmpPaint.setStyle(Paint.Style.STROKE);
        Line2D.Float line = new Line2D.Float(startX, startY, stopX, stopY);
        fillOrClipShape(line, tmpPaint, false);
    }

    @Override
    public void drawLines(float[] pts, int offset, int count, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("drawLines(")
                    .append(pts).append(", ")
                    .append(offset).append(", ")
                    .append(count).append(", ")
                    .append(paint).append(");");
            Log.i("[PdfCanvas]", sb.toString());
        }
        // Returns at once when offset lies past the array's end, with nothing to read.
        if (offset >= pts.length && count + offset >= pts.length) {
            return;
        }
        // Each line takes four floats, and j points at the fourth. The loop stops after count
        // floats or at the end of pts, and a trailing group shorter than four floats is skipped.
        for (int i = offset, j = i + 3; j < offset + count && j < pts.length; i += 4, j += 4) {
            // With eight floats, offset 0 and count 8, the loop draws lines from floats 0-3 and
            // 4-7; with count 6 the second group ends at float 7, which is not below 6, so only
            // one line is drawn.
            drawLine(pts[i], pts[i + 1], pts[i + 2], pts[j], paint);
        }
    }

    @Override
    public void drawLines(float[] pts, Paint paint) {
        // Treats the whole array as line data, four floats per line.
        drawLines(pts, 0, pts.length, paint);
    }

    @Override
    public void drawOval(RectF oval, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "drawOval(" + oval + ", " + paint + ");");
        }
        // The oval fills the RectF's bounds; fill or stroke follows the paint's style.
        fillOrClipShape(new Ellipse2D.Float(oval.left, oval.top, oval.width(), oval.height()), paint, false);
    }

    @Override
    public void drawPaint(Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "drawPaint(" + paint + ");");
        }
        // The given paint covers the whole page rectangle, so a STROKE paint outlines the page
        // rather than filling it; currentPaint's reference is restored afterwards.
        Paint bkPaint = currentPaint;
        fillOrClipShape(new Rectangle2D.Double(0, 0, width, height), paint, false);
        currentPaint = bkPaint;
    }

    @Override
    public void drawPath(Path path, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            Log.e("[PdfCanvas]", logPrefix() + "drawPath[1](" + path + ", " + paint + ");");
        }
    }

    /**
     * Public entry for callers that already hold a juvu.awt Shape; it skips the Android-type
     * conversions the other draw calls do, though its log line is labelled drawPath[2].
     */
    public final void drawShape(Shape shape, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "drawPath[2](" + shape + ", " + paint + ");");
        }
        fillOrClipShape(shape, paint, false);
    }

    @Override
    public void drawPicture(Picture picture) {
        if (DebugLog.isDebugEnabled()) {
            Log.e("[PdfCanvas]", logPrefix() + "drawPicture[1](" + picture + ");");
        }
    }

    @Override
    public void drawPicture(Picture picture, Rect dst) {
        if (DebugLog.isDebugEnabled()) {
            Log.e("[PdfCanvas]", logPrefix() + "drawPicture[3](" + picture + ", " + dst + ");");
        }
    }

    @Override
    public void drawPicture(Picture picture, RectF dst) {
        if (DebugLog.isDebugEnabled()) {
            Log.e("[PdfCanvas]", logPrefix() + "drawPicture[2](" + picture + ", " + dst + ");");
        }
    }

    @Override
    public void drawPoint(float x, float y, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("drawPoint(")
                    .append(x).append(", ")
                    .append(y).append(", ")
                    .append(paint).append(");");
            Log.i("[PdfCanvas]", sb.toString());
        }
        Paint.Cap cap = paint.getStrokeCap();
        float strokeWidth = paint.getStrokeWidth();
        // A stroke width of zero is treated as 1. The point becomes a circle of that diameter for a
        // round cap, or otherwise a square of that side. For example, width 3 at (10,10)
        // gives 8.5..11.5.
        strokeWidth = ((strokeWidth == 0.0f) ? 1.0f : strokeWidth);
        if (cap == Paint.Cap.ROUND) {
            // The circle or square goes through the paint as given, so a STROKE paint outlines the
            // dot instead of filling it.
            drawCircle(x, y, strokeWidth / 2f, paint);
        }
        else {
            RectF rect = new RectF();
            rect.left = x - strokeWidth / 2f;
            rect.top = y - strokeWidth / 2f;
            rect.right = x + strokeWidth / 2f;
            rect.bottom = y + strokeWidth / 2f;
            drawRect(rect, paint);
        }
    }

    @Override
    public void drawPoints(float[] pts, int offset, int count, Paint paint) {
        // Points are x,y pairs: count 5 from offset 0 draws pairs 0-1 and 2-3, then j reaches 5
        // and the odd float is skipped. Each drawPoint call does its own logging.
        if (offset >= pts.length && count + offset >= pts.length) {
            return;
        }
        for (int i = offset, j = i + 1; j < offset + count && j < pts.length; i += 2, j += 2) {
            drawPoint(pts[i], pts[j], paint);
        }
    }

    @Override
    public void drawPoints(float[] pts, Paint paint) {
        // Treats the whole array as x,y pairs.
        drawPoints(pts, 0, pts.length, paint);
    }

    @Override
    public void drawPosText(String text, float[] pos, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            Log.e("[PdfCanvas]", logPrefix() + "drawPosText[2](\'" + text + "', " + pos + ", " + paint + ");");
        }
//      TODO: drawPosText[2]
    }

    @Override
    public void drawPosText(char[] text, int index, int count, float[] pos, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("drawPosText[1](\'")
                    .append(String.valueOf(text, index, count)).append("', ")
                    .append(index).append(", ")
                    .append(count).append(", ")
                    .append(pos).append(", ")
                    .append(paint).append(");");
            Log.e("[PdfCanvas]", sb.toString());
        }
//      TODO: drawPosText[1]
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("drawRect[3](")
                    .append(left).append(", ")
                    .append(top).append(", ")
                    .append(right).append(", ")
                    .append(bottom).append(", ")
                    .append(paint).append(");");
            Log.i("[PdfCanvas]", sb.toString());
        }
        // Converts edges to origin plus size, so 10,20,30,60 gives a 20 by 40 rectangle at 10,20.
        fillOrClipShape(new Rectangle2D.Float(left, top, right - left, bottom - top), paint, false);
    }

    @Override
    public void drawRect(Rect rect, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "drawRect[2](" + rect + ", " + paint + ");");
        }
        // Uses the integer Rectangle shape, since a Rect already holds ints.
        fillOrClipShape(new Rectangle(rect.left, rect.top, rect.width(), rect.height()), paint, false);
    }

    @Override
    public void drawRect(RectF rect, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "drawRect[1](" + rect + ", " + paint + ");");
        }
        fillOrClipShape(new Rectangle2D.Float(rect.left, rect.top, rect.width(), rect.height()), paint, false);
    }

    @Override
    public void drawRGB(int r, int g, int b) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "drawRGB(" + r + ", " + g + ", " + b + ");");
        }
        Paint bkPaint = currentPaint;
        Paint tempPaint = new Paint();
        // Color.rgb yields a fully opaque colour, so this fills the page at alpha 255.
        tempPaint.setColor(Color.rgb(r, g, b));
        tempPaint.setStyle(Paint.Style.FILL);
        fillOrClipShape(
                new juvu.awt.geom.Rectangle2D.Double(0, 0, width, height),
                tempPaint, false);
        currentPaint = bkPaint;
    }

    @Override
    public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("drawRoundRect(")
                    .append(rect).append(", ")
                    .append(rx).append(", ")
                    .append(ry).append(", ")
                    .append(paint).append(");");
            Log.i("[PdfCanvas]", sb.toString());
        }
        // The two corner values go to RoundRectangle2D as they are, after the rectangle's width
        // and height.
        fillOrClipShape(
                new RoundRectangle2D.Float(rect.left, rect.top, rect.width(), rect.height(), rx, ry),
                paint, false);
    }

    @Override
    public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("drawText[4]('")
                    .append(text.subSequence(start, end)).append("', ")
                    .append(start).append(", ")
                    .append(end).append(", ")
                    .append(x).append(", ")
                    .append(y).append(", ")
                    .append(paint).append(");");
            Log.i("[PdfCanvas]", sb.toString());
        }
        // end is exclusive, so start 2 and end 5 draw three characters.
        drawTextRuns(text.subSequence(start, end).toString(),
                x, y, paint);
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("drawText[2]('")
                    .append(text).append("', ")
                    .append(x).append(", ")
                    .append(y).append(", ")
                    .append(paint).append(");");
            Log.i("[PdfCanvas]", sb.toString());
        }
        drawTextRuns(text, x, y, paint);
    }

    @Override
    public void drawText(String text, int start, int end, float x, float y, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("drawText[3]('")
                    .append(text).append("', ")
                    .append(start).append(", ")
                    .append(end).append(", ")
                    .append(x).append(", ")
                    .append(y).append(", ")
                    .append(paint).append(");");
            Log.i("[PdfCanvas]", sb.toString());
        }
        // The log line shows the whole string, while only the substring from start to end,
        // exclusive, is drawn.
        drawTextRuns(text.substring(start, end), x, y, paint);
    }

    @Override
    public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("drawText[1]('")
                    .append(String.valueOf(text, index, count)).append("', ")
                    .append(index).append(", ")
                    .append(count).append(", ")
                    .append(x).append(", ")
                    .append(y).append(", ")
                    .append(paint).append(");");
            Log.i("[PdfCanvas]", sb.toString());
        }
        // Draws count characters starting at index.
        drawTextRuns(String.valueOf(text, index, count), x, y, paint);
    }

    @Override
    public void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            Log.e("[PdfCanvas]", logPrefix()
                    + "drawTextOnPath[2](\'" + text + "', "
                    + path + ", "
                    + hOffset + ", "
                    + vOffset + ", "
                    + paint + ");");
        }
//      TODO: drawTextOnPath[2]
    }

    @Override
    public void drawTextOnPath(char[] text, int index, int count, Path path,
                               float hOffset, float vOffset, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("drawTextOnPath[1]('")
                    .append(String.valueOf(text, index, count)).append("', ")
                    .append(index).append(", ")
                    .append(path).append(", ")
                    .append(hOffset).append(", ")
                    .append(vOffset).append(", ")
                    .append(paint).append(");");
            Log.e("[PdfCanvas]", sb.toString());
        }
//      TODO: drawTextOnPath[1]
    }

    @Override
    public void drawVertices(Canvas.VertexMode mode, int vertexCount, float[] verts,
                             int vertOffset, float[] texs, int texOffset, int[] colors,
                             int colorOffset, short[] indices, int indexOffset,
                             int indexCount, Paint paint) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("drawVertices(")
                    .append(mode).append(", ")
                    .append(vertexCount).append(", ")
                    .append(verts).append(", ")
                    .append(vertOffset).append(", ")
                    .append(texs).append(", ")
                    .append(texOffset).append(", ")
                    .append(colors).append(", ")
                    .append(colorOffset).append(", ")
                    .append(indices).append(", ")
                    .append(indexOffset).append(", ")
                    .append(indexCount).append(", ")
                    .append(paint).append(");");
            Log.e("[PdfCanvas]", sb.toString());
        }
//      TODO: drawVertices()
    }

    @Override
    public boolean getClipBounds(Rect bounds) {
        // Region.getBounds returns false when the region is empty; the bounds are those stored in
        // clipRegion, with no inverse transform by ctm.
        boolean result = clipRegion.getBounds(bounds);
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "getClipBounds(); -> " + bounds);
        }
        return result;
    }

    @Override
    public int getDensity() {
        if (DebugLog.isDebugEnabled()) {
            Log.e("[PdfCanvas]", logPrefix() + "getDensity(); -> " + density);
        }
        // Stored by setDensity and only returned here; nothing else reads it.
        return density;
    }

    @Override
    public DrawFilter getDrawFilter() {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "getDrawFilter(); -> " + drawFilter);
        }
        return drawFilter;
    }

    @Override
    public int getHeight() {
        if (DebugLog.isDebugEnabled()) {
            Log.e("[PdfCanvas]", logPrefix() + "getHeight(); -> " + height);
        }
        return height;
    }

    @Override
    public void getMatrix(Matrix ctm) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "getMatrix(ctm); -> " + this.ctm);
        }
        // Copies values into the caller's matrix, so later changes to either matrix do not affect
        // the other.
        float[] values = new float[9];
        this.ctm.getValues(values);
        ctm.setValues(values);
    }

    @Override
    public int getSaveCount() {
        if (DebugLog.isDebugEnabled()) {
            // save count : number of 'save' during saved state
            Log.i("[PdfCanvas]", logPrefix() + "getSaveCount();");
        }
        // Zero before any save, and one more for each pushState not yet popped.
        return matrixStack.size();
    }

    @Override
    public int getWidth() {
        if (DebugLog.isDebugEnabled()) {
            Log.e("[PdfCanvas]", logPrefix() + "getWidth(); -> " + width);
        }
        return width;
    }

    @Override
    public boolean isOpaque() {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "isOpaque(); -> true");
        }
        // Always reports an opaque surface.
        return true;
    }

    @Override
    public boolean quickReject(float left, float top, float right, float bottom,
                               EdgeType type) {
        // The float edges are truncated toward zero; the result is true when the rectangle cannot
        // meet the tracked clip, and the edge type is not used.
        boolean quickReject = clipRegion.quickReject((int)left, (int)top, (int)right, (int)bottom);
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("quickReject[3](")
                    .append(left).append(", ")
                    .append(top).append(", ")
                    .append(right).append(", ")
                    .append(bottom).append(", ")
                    .append(type).append("); -> ")
                    .append(quickReject);
            Log.i("[PdfCanvas]", sb.toString());
        }
        return quickReject;
    }

    @Override
    public boolean quickReject(Path path, EdgeType type) {
        Region region = new Region();
        // The path becomes a region with no clip bounds before it is tested against the tracked
        // clip.
        region.setPath(path, null);
        boolean result = clipRegion.quickReject(region);
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "quickReject[2](" + path + ", " + type + "); -> " + result);
        }
        return result;
    }

    @Override
    public boolean quickReject(RectF rect, EdgeType type) {
        Rect round = new Rect();
        // The edges are rounded to the nearest integer as in clipRect(RectF) before the test.
        rect.round(round);
        boolean quickReject = clipRegion.quickReject(round);
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "quickReject[1](" + rect + ", " + type + "); -> " + quickReject);
        }
        return quickReject;
    }

    @Override
    public void restore() {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "restore();");
        }
        // Restore to previous == restore state once
        if (matrixStack.size() > 0) {
            popState();
        }
    }

    @Override
    public void restoreToCount(int saveCount) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "restoreToCount(" + saveCount + ");");
        }
        // save count : number of 'save' during saved state
        // Restore to first == restore state that many of 'save' is performed
        if (saveCount <= 0) {
            // Zero or negative counts are clamped to 1, which pops every saved state.
            saveCount = 1;
        }
        // save returns the depth after its push, so this undoes that save and all later ones: with
        // depth 3, restoreToCount(2) pops twice and leaves depth 1.
        while (matrixStack.size() >= saveCount) {
            popState();
        }
    }

    @Override
    public void rotate(float degrees) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "rotate(" + degrees + ");");
        }
        // Rotation by degrees about the current origin, applied to ctm and, as a separate delta,
        // to the PDF matrix.
        ctm.preRotate(degrees);
        Matrix m = new Matrix();
        m.preRotate(degrees);
        concatCtm(m);
    }

    @Override
    public int save() {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "save[1]();");
        }
        // Returns the new depth (1 after the first save), which can be passed to restoreToCount.
        return pushState();
    }

    @Override
    public int saveLayer(float left, float top, float right, float bottom,
                         Paint paint, int saveFlags) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("saveLayer[2](")
                    .append(left).append(", ")
                    .append(top).append(", ")
                    .append(right).append(", ")
                    .append(bottom).append(", ")
                    .append(paint).append(", ")
                    .append(saveFlags).append(");");
            Log.e("[PdfCanvas]", sb.toString());
        }
//      TODO: saveLayer[2]
        return pushState();
    }

    @Override
    public int saveLayer(RectF bounds, Paint paint, int saveFlags) {
        if (DebugLog.isDebugEnabled()) {
            Log.e("[PdfCanvas]", logPrefix() + "saveLayer[1]("
                    + bounds + ", "
                    + paint + ", "
                    + saveFlags + ");");
        }
//      TODO: saveLayer[1]
        return pushState();
    }

    @Override
    public int saveLayerAlpha(float left, float top, float right, float bottom,
                              int alpha, int saveFlags) {
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix()).append("saveLayerAlpha[2](")
                    .append(left).append(", ")
                    .append(top).append(", ")
                    .append(right).append(", ")
                    .append(bottom).append(", ")
                    .append(alpha).append(", ")
                    .append(saveFlags).append(");");
            Log.e("[PdfCanvas]", sb.toString());
        }
//      TODO: saveLayerAlpha[2]
        return pushState();
    }

    @Override
    public int saveLayerAlpha(RectF bounds, int alpha, int saveFlags) {
        if (DebugLog.isDebugEnabled()) {
            Log.e("[PdfCanvas]", logPrefix() + "saveLayerAlpha[1]("
                    + bounds + ", "
                    + alpha + ", "
                    + saveFlags + ");");
        }
//      TODO: saveLayerAlpha[1]
        return pushState();
    }

    @Override
    public void scale(float sx, float sy) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "scale(" + sx + ", " + sy + ");");
        }
        // Same scaling delta for ctm and the PDF matrix; pre-scaling keeps it in the current local
        // space.
        ctm.preScale(sx, sy);
        Matrix m = new Matrix();
        m.preScale(sx, sy);
        concatCtm(m);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        if (DebugLog.isDebugEnabled()) {
            Log.e("[PdfCanvas]", logPrefix() + "setBitmap(" + bitmap + ");");
        }
//      TODO: setBitmap()
    }

    @Override
    public void setDensity(int density) {
        if (DebugLog.isDebugEnabled()) {
            Log.e("[PdfCanvas]", logPrefix() + "setDensity(" + density + ");");
        }
        // Only recorded; no drawing reads it.
        this.density = density;
    }

    @Override
    public void setDrawFilter(DrawFilter filter) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "setDrawFilter(" + filter + ");");
        }
        // Stored and returned by getDrawFilter; no drawing reads it.
        this.drawFilter = filter;
    }

    @Override
    public void setMatrix(Matrix matrix) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "setMatrix(" + matrix + ");");
        }
        Matrix curInverse = new Matrix();
        // invert leaves curInverse as the identity when ctm is singular and returns false.
        ctm.invert(curInverse);
        // Undoing the tracked product brings the PDF matrix back to the base it had before any
        // transform call; for example, a tracked translate(10,0) is cancelled by translate(-10,0)
        // before the new matrix goes on.
        concatCtm(curInverse); // pdf current matrix remove
        // A copy is kept, so later pre* calls never change the caller's matrix; null means
        // identity.
        ctm = (matrix != null) ? new Matrix(matrix) : new Matrix();
        concatCtm(ctm);        // pdf current matrix update
    }

    @Override
    public void skew(float sx, float sy) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "skew(" + sx + ", " + sy + ");");
        }
        // Same skew delta for ctm and the PDF matrix.
        ctm.preSkew(sx, sy);
        Matrix m = new Matrix();
        m.preSkew(sx, sy);
        concatCtm(m);
    }

    @Override
    public void translate(float dx, float dy) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("[PdfCanvas]", logPrefix() + "translate(" + dx + ", " + dy + ");");
        }
        // Same translation delta for ctm and the PDF matrix; pre-translating moves the origin in
        // the current local space.
        ctm.preTranslate(dx, dy);
        Matrix m = new Matrix();
        m.preTranslate(dx, dy);
        concatCtm(m);
    }

    /**
     * Paints the bitmap (or its src region) using the specified
     * translation, scaling and shearing matrix.
     */
    private void drawBitmapWithMatrix(Bitmap bitmap, Rect src, Matrix matrix) {
        // Width and height first describe the whole bitmap and become the crop's size below,
        // because the flip matrix must match the pixels actually embedded.
        int imgw = bitmap.getWidth();
        int imgh = bitmap.getHeight();
        if (imgw <= 0 || imgh <= 0) {
            return; // nothing to draw for empty images
        }
        Rect region = new Rect();
        if (src != null) {
            if (src.isEmpty()) {
                return; // region to draw is empty
            }
            region.set(src);
            imgw = region.width();
            imgh = region.height();
        }
        else {
            // Default is to draw entire image
            region.set(0, 0, imgw, imgh);
        }
        // Images are embedded at full opacity, so when a translucent fill is active the opaque
        // state, cached in slot 255, is set first.
        if (fillAlpha != 255) {
            if (fillStates[255] == null) {
                PdfGState gState = new PdfGState();
                gState.setFillOpacity(1f);
                fillStates[255] = gState;
            }
            content.setGState(fillStates[255]);
        }

        try {
            // createBitmap throws when the region lies outside the bitmap; the catch below logs
            // the exception and the opacity restore after it still runs.
            Bitmap crop = Bitmap.createBitmap(bitmap, region.left, region.top,
                    region.width(), region.height());
            if (crop == null) {
                return; // given crop region generated error
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap.Config bmpconfig = crop.getConfig();
            // Bitmaps that are ALPHA_8 or have alpha are always PNG; JPEG is used only for opaque
            // pixels when useJpeg is set. PNG is lossless, so its quality value of 100 has no
            // effect.
            if (bmpconfig != null && bmpconfig == Bitmap.Config.ALPHA_8) {
                crop.compress(Bitmap.CompressFormat.PNG, 100, baos);
            }
            else if (crop.hasAlpha()) {
                crop.compress(Bitmap.CompressFormat.PNG, 100, baos);
            }
            else if (useJpeg) {
                crop.compress(Bitmap.CompressFormat.JPEG, (int)(jpegQuality * 100f), baos);
            }
            else {
                crop.compress(Bitmap.CompressFormat.PNG, 100, baos);
            }
            // Parses the encoded bytes into an image object that addImage can place.
            Image img = Image.getInstance(baos.toByteArray());
            if (img != null) {
                // flip image from Android coord-system to PDF coord-system :
                Matrix m1 = new Matrix();
                // addImage maps the image's unit square onto the page, with the unit square's y
                // running up. Scaling by imgw,-imgh and then shifting by imgh sends unit 0,0 to
                // 0,imgh and 0,1 to 0,0; with imgw 100 and imgh 50, unit 1,0 lands on 100,50, the
                // bottom-right pixel corner.
                m1.setTranslate(0, imgh);
                Matrix m2 = new Matrix();
                m2.setScale(imgw, -imgh);
                m2.postConcat(m1); // post img flip
                // The caller's matrix comes after the flip, so it works on pixel coordinates, and
                // the PDF matrix then adds ctm on top.
                m2.postConcat(matrix); // post user transformations
                float[] v = new float[9];
                m2.getValues(v); // get PDF-friendly matrix values
                // The six values go in PDF a,b,c,d,e,f order; see concatCtm for the mapping.
                content.addImage(img, v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y],
                        v[Matrix.MSKEW_X], v[Matrix.MSCALE_Y],
                        v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // restore to original state:
        if (fillAlpha != 255) {
            // fillStates[fillAlpha] already exists here, because fillAlpha only leaves 255 in
            // applyPaint, which creates the slot, or in popState, which restores a value set that
            // way earlier.
            content.setGState(fillStates[fillAlpha]);
        }
    }

    /**
     * Pushes current state of user-estate variables to storage.
     */
    private int pushState() {
        // The PDF save happens together with the field pushes, so every restoreState has a
        // matching set of fields to pop.
        content.saveState();
        // Copies are pushed, so later in-place changes such as ctm.preTranslate do not alter the
        // saved state.
        matrixStack.push(new Matrix(ctm));
        paintStack.push(new Paint(currentPaint));
        clipStack.push(new Region(clipRegion));
        // The alphas are saved because restoreState also reverts the PDF opacity; stale fields
        // would let applyPaint skip a needed setGState.
        alphaStack.push(new int[] {fillAlpha, strokeAlpha});
        // Depth after the push, returned as the save count.
        return matrixStack.size();
    }

    /**
     * Pops last state of user-estate variables from storage and restores it.
     */
    private void popState() {
        // Stack.pop throws on an empty stack; restore and restoreToCount check the size first, and
        // dispose pops only as many times as there are entries.
        content.restoreState();
        ctm = matrixStack.pop();
        currentPaint = paintStack.pop();
        clipRegion = clipStack.pop();
        int[] alphas = alphaStack.pop();
        fillAlpha = alphas[0];
        strokeAlpha = alphas[1];
    }

    private void drawBitmapRegion(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
        int imgw = bitmap.getWidth();
        int imgh = bitmap.getHeight();
        // Empty bitmaps or destinations draw nothing.
        if (imgw <= 0 || imgh <= 0 || dst.isEmpty()) {
            return; // Refuse to draw null bounds
        }

        Rect srcR = new Rect();
        RectF srcF = new RectF();
        RectF dstF = new RectF();
        dstF.set(dst);
        if (src != null) {
            srcR.set(src);
            srcF.set(src);
            // The source rectangle is moved to the origin, because drawBitmapWithMatrix crops
            // first and maps the cropped pixels from 0,0. A src of 20,10,60,40 becomes 0,0,40,30,
            // and with a dst of 0,0,80,60 that is a scale of 2 on both axes.
            if (srcF.left > 0) {
                srcF.right -= srcF.left;
                srcF.left = 0;
            }
            if (srcF.top > 0) {
                srcF.bottom -= srcF.top;
                srcF.top = 0;
            }
        }
        else {
            srcF.set(0, 0, imgw, imgh);
            srcR.set(0, 0, imgw, imgh);
        }

        Matrix mx = new Matrix();
        // FILL stretches x and y independently, so the aspect ratio follows dst rather than src.
        mx.setRectToRect(srcF, dstF, Matrix.ScaleToFit.FILL);
        drawBitmapWithMatrix(bitmap, srcR, mx);
    }

    /**
     * Concatenates the given matrix to the PdfContentByte transformation matrix.
     */
    private void concatCtm(Matrix deltaCtm) {
        // Android maps x' = MSCALE_X*x + MSKEW_X*y + MTRANS_X and y' = MSKEW_Y*x + MSCALE_Y*y +
        // MTRANS_Y, while PDF maps x' = a*x + c*y + e and y' = b*x + d*y + f, so a, b, c, d, e, f
        // are taken from scale-x, skew-y, skew-x, scale-y, trans-x and trans-y.
        float[] values = new float[9];
        deltaCtm.getValues(values);
        content.concatCTM(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y],
                values[Matrix.MSKEW_X], values[Matrix.MSCALE_Y],
                values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    /**
     * Passes the same six values in the same order as concatCtm; here it is called only with the
     * identity matrix.
     */
    private static AffineTransform toAffineTransform(Matrix ctm) {
        float values[] = new float[9];
        ctm.getValues(values);
        return new AffineTransform(
                values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y],
                values[Matrix.MSKEW_X], values[Matrix.MSCALE_Y],
                values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    private void applyPaint(Paint paint) {
        // currentPaint is replaced only when the given paint differs by reference and by equals;
        // every read below goes through currentPaint.
        if (currentPaint != paint) {
            if (!(currentPaint.equals(paint))) {
                currentPaint = paint;
            }
        }

        // set color & alpha value
        int color = currentPaint.getColor();
        // The alpha goes into a graphics state and not into the colour, because the PDF colour
        // operators here carry only the colour components.
        int alpha = currentPaint.getAlpha();

        // set style of painting
        Paint.Style style = currentPaint.getStyle();
        switch (style) {
            case FILL:
                // setGState is written only when the opacity changes; alpha 128, for example,
                // creates or reuses fillStates[128] with opacity 128/255, about 0.502.
                if (alpha != fillAlpha) {
                    fillAlpha = alpha;
                    if (fillStates[alpha] == null) {
                        PdfGState gState = new PdfGState();
                        gState.setFillOpacity(alpha / 255f);
                        fillStates[alpha] = gState;
                    }
                    content.setGState(fillStates[alpha]);
                }
                content.setColorFill(new java.awt.Color(color, true));
                break;
            case STROKE:

                // Width, cap, join and miter limit are written on every STROKE call, whether or
                // not they changed.
                content.setLineWidth(currentPaint.getStrokeWidth());
                Paint.Cap strokeCap = currentPaint.getStrokeCap();
                switch (strokeCap) {
                    case BUTT    :
                        content.setLineCap(PdfContentByte.LINE_CAP_BUTT);
                        break;
                    case ROUND :
                        content.setLineCap(PdfContentByte.LINE_CAP_ROUND);
                        break;
                    case SQUARE :
                        content.setLineCap(PdfContentByte.LINE_CAP_PROJECTING_SQUARE);
                        break;
                    default:
                        // Unlisted cap values fall back to round caps.
                        content.setLineCap(PdfContentByte.LINE_CAP_ROUND);
                        break;
                }

                Paint.Join strokeJoin = currentPaint.getStrokeJoin();
                switch (strokeJoin) {
                    case MITER    :
                        content.setLineJoin(PdfContentByte.LINE_JOIN_MITER);
                        break;
                    case ROUND :
                        content.setLineJoin(PdfContentByte.LINE_JOIN_ROUND);
                        break;
                    case BEVEL :
                        content.setLineJoin(PdfContentByte.LINE_JOIN_BEVEL);
                        break;
                    default:
                        content.setLineJoin(PdfContentByte.LINE_JOIN_ROUND);
                        break;
                }

                content.setMiterLimit(currentPaint.getStrokeMiter());
                // Tracked and cached separately from the fill opacity; each cached state sets only
                // stroke opacity, so the fill opacity is left as it was.
                if (alpha != strokeAlpha) {
                    strokeAlpha = alpha;
                    if (strokeStates[alpha] == null) {
                        PdfGState gState = new PdfGState();
                        gState.setStrokeOpacity(alpha / 255f);
                        strokeStates[alpha] = gState;
                    }
                    content.setGState(strokeStates[alpha]);
                }
                content.setColorStroke(new java.awt.Color(color, true));
                break;
            case FILL_AND_STROKE:
                // Stroke settings as in the STROKE case, then both opacities; the two setGState
                // calls each change only their own entry, so both apply.
                content.setLineWidth(currentPaint.getStrokeWidth());
                Paint.Cap strokeCap1 = currentPaint.getStrokeCap();
                switch (strokeCap1) {
                    case BUTT    :
                        content.setLineCap(PdfContentByte.LINE_CAP_BUTT);
                        break;
                    case ROUND :
                        content.setLineCap(PdfContentByte.LINE_CAP_ROUND);
                        break;
                    case SQUARE :
                        content.setLineCap(PdfContentByte.LINE_CAP_PROJECTING_SQUARE);
                        break;
                    default:
                        content.setLineCap(PdfContentByte.LINE_CAP_ROUND);
                        break;
                }

                Paint.Join strokeJoin1 = currentPaint.getStrokeJoin();
                switch (strokeJoin1) {
                    case MITER    :
                        content.setLineJoin(PdfContentByte.LINE_JOIN_MITER);
                        break;
                    case ROUND :
                        content.setLineJoin(PdfContentByte.LINE_JOIN_ROUND);
                        break;
                    case BEVEL :
                        content.setLineJoin(PdfContentByte.LINE_JOIN_BEVEL);
                        break;
                    default:
                        content.setLineJoin(PdfContentByte.LINE_JOIN_ROUND);
                        break;
                }

                content.setMiterLimit(currentPaint.getStrokeMiter());

                if (alpha != fillAlpha) {
                    fillAlpha = alpha;
                    if (fillStates[alpha] == null) {
                        PdfGState gState = new PdfGState();
                        gState.setFillOpacity(alpha / 255f);
                        fillStates[alpha] = gState;
                    }
                    content.setGState(fillStates[alpha]);
                }
                content.setColorFill(new java.awt.Color(color, true));

                if (alpha != strokeAlpha) {
                    strokeAlpha = alpha;
                    if (strokeStates[alpha] == null) {
                        PdfGState gState = new PdfGState();
                        gState.setStrokeOpacity(alpha / 255f);
                        strokeStates[alpha] = gState;
                    }
                    content.setGState(strokeStates[alpha]);
                }
                content.setColorStroke(new java.awt.Color(color, true));
                break;
        }
    }

    private void drawTextRuns(String text, float x, float y, Paint paint) {
        // Resolves the fonts for the paint's typeface (cached by name) before splitting, so each
        // run carries the font that draws it.
        currentFonts = getFontsFor(paint.getTypeface());
        TextRunSplitter splitter = new TextRunSplitter(currentFonts, fontLoader, fontCache);

        ArrayList<TextRun> runs = new ArrayList<TextRun>();
        splitter.splitIntoRuns(text, runs);
        int n = runs.size();
        // x position of the current run
        float runX = x;
        // runX starts at x and moves by each run's Android-measured width, so alignment below
        // applies to each run on its own.
        for (int i = 0; i < n; i++) {
            BaseFont pdfFont = runs.get(i).font;
            String decodedString = runs.get(i).text;

            // Runs with no font draw nothing, but their width is still added below, so the runs
            // after them keep their place.
            if (pdfFont != null) {
                textSize = paint.getTextSize();
                applyPaint(paint);
                // Each run gets its own text object with its own font and matrix, so font changes
                // between runs need no text-state reset.
                content.beginText();

                // A font with this PostScript name gets the other name before use; the name is set
                // on the font object itself, so the change stays for later runs.
                if ("HaanWingdings".equals(pdfFont.getPostscriptFontName())) {
                    pdfFont.setPostscriptFontName("Wingdings");
                }
                content.setFontAndSize(pdfFont, textSize);

                float sx = 1;
                float sy = 1;
                float skew1 = 0;
                float skew2 = 0;
                // The glyph y axis is flipped by -sy below, so the skew is negated to keep
                // Android's lean: skewX -0.25 gives c = 0.25, and a glyph point 10 units up moves
                // 2.5 units right.
                if (paint.getTextSkewX() != 0) {
                    skew1 = -paint.getTextSkewX();
                    skew2 = 0;
                }
                float tx = runX;
                float ty = y;
                switch (paint.getTextAlign()) {
                    case CENTER:
                        // The width comes from the PDF font at the current size; for a width of
                        // 40, CENTER starts 20 left of runX and RIGHT starts 40 left.
                        tx = runX - content.getEffectiveStringWidth(decodedString, false) / 2f;
                        break;
                    case RIGHT:
                        tx = runX - content.getEffectiveStringWidth(decodedString, false);
                        break;
                    case LEFT:
                        tx = runX;
                        break;
                    default:
                        tx = runX;
                }

                // d = -sy mirrors glyph space vertically, the same flip the image code applies, so
                // glyphs stand upright in Android's y-down coordinates.
                content.setTextMatrix(sx, skew2, skew1, -sy, tx, ty);
                content.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL);

                if (paint.isFakeBoldText()) {
                    // Fake bold adds a stroke around the filled glyphs, whose width grows linearly
                    // with the text size.
                    float strokeW = (TextAttribute.WEIGHT_BOLD - TextAttribute.WEIGHT_REGULAR) * textSize / 30.0f;
                    if (strokeW != 1.0) {
                        content.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL_STROKE);
                        content.setLineWidth(strokeW);

                        int color = paint.getColor();
                        int alpha = paint.getAlpha();
                        // The outline uses the paint's alpha through the shared strokeStates cache
                        // and updates strokeAlpha, so later strokes compare against it.
                        if (alpha != strokeAlpha) {
                            strokeAlpha = alpha;
                            if (strokeStates[alpha] == null) {
                                PdfGState gState = new PdfGState();
                                gState.setStrokeOpacity(alpha / 255f);
                                strokeStates[alpha] = gState;
                            }
                            content.setGState(strokeStates[alpha]);
                        }
                        content.setColorStroke(new java.awt.Color(color, true));
                    }
                }

                content.showText(decodedString);
                content.endText();
            }

            // Android's measureText sets the advance, while alignment above used the PDF font's
            // width.
            runX += paint.measureText(runs.get(i).text);
        }

        // Draw underline & strikeout
        double textWidth = 0.0;

        if (paint.isUnderlineText() || paint.isStrikeThruText()) {
            // One measurement of the whole string serves both decorations, starting at the
            // original x.
            textWidth = paint.measureText(text);
        }

        if (paint.isUnderlineText()) {
            // The size is truncated to int first: size 20 gives 50*20/1000 = 1.0, used as both the
            // downward offset and the line width, while 12.5 becomes 12 and gives 0.6.
            double scaledUnderline = scaleByFontSize(50, (int) textSize);
            y = (float) (y + scaledUnderline);
            Line2D.Double line = new Line2D.Double(x, y, x + textWidth, y);
            Paint tmpPaint = new Paint(paint);
            tmpPaint.setStyle(Paint.Style.STROKE);
            tmpPaint.setStrokeWidth((float) scaledUnderline);
            // Uses a STROKE copy of the paint, as drawLine does.
            fillOrClipShape(line, tmpPaint, false);
        }

        if (paint.isStrikeThruText()) {
            double scaledUnderLine = scaleByFontSize(50, (int) textSize);
            double scaledStrikeout = scaleByFontSize(350, (int) textSize);
            // The line sits 350 thousandths of the size above the underline position: at size 20
            // with y = 100 and no underline, 100 + 1 - 7 = 94, above the baseline in y-down
            // coordinates.
            double strikeY = (float) (y + scaledUnderLine) - scaledStrikeout;
            Line2D.Double line = new Line2D.Double(x, strikeY, x + textWidth, strikeY);
            Paint tmpPaint = new Paint(paint);
            tmpPaint.setStyle(Paint.Style.STROKE);
            tmpPaint.setStrokeWidth((float) scaledUnderLine);
            fillOrClipShape(line, tmpPaint, false);
        }
    }

    // Convert shape to path (where NO related method is given by system-API!!!).
    public void fillOrClipShape(Shape shape, Paint paint, boolean clip) {
        // The paint goes first because PDF allows no graphics-state operators between path
        // construction and the painting or clip operator that ends the path.
        applyPaint(paint);

        // Create path from requested areas:
        PathIterator pi = shape.getPathIterator(toAffineTransform(identityMatrix));

        // The thread-local arrays are created on a thread's first call and reused after that, so
        // building a path allocates nothing per segment.
        float[] coords = floatBuffer.get();
        if (coords == null) {
            floatBuffer.set(new float[6]); // = 3 * {x,y}
            coords = floatBuffer.get();
        }

        double tmp[] = doubleBuffer.get();
        if (tmp == null) {
            doubleBuffer.set(new double[6]); // = 3 * {x,y}
            tmp = doubleBuffer.get();
        }

        int pathCount = 0;
        int command;
        int points;
        float curX = 0, curY = 0, moveX = 0, moveY = 0;
        while (!pi.isDone()) {
            ++pathCount;
            // The segment type fills tmp with doubles; the values 0 to 4 are the move, line, quad,
            // cubic and close codes named in the cases.
            command = pi.currentSegment(tmp);
            switch (command) {
                case 2: // quad-to
                    points = 2;
                    break;
                case 3: // cubic-to
                    points = 3;
                    break;
                case 4: // close
                    points = 0;
                    break;
                default: // move-to, line-to
                    points = 1;
                    break;
            }
            // Convert coordinates in 'tmp' to float[] 'coords':
            for (int i = 0; i < points * 2; ++i) {
                coords[i] = (float) tmp[i];
            }
            // Execute path command:
            switch (command) {
                case 0: // move-to
                    content.moveTo(coords[0], coords[1]);
                    curX = moveX = coords[0];
                    curY = moveY = coords[1];
                    break;
                case 1: // line-to
                    content.lineTo(coords[0], coords[1]);
                    curX = coords[0];
                    curY = coords[1];
                    break;
                case 2: // quad-to
                    // A quadratic with start P0, control Q and end P2 is the cubic with controls
                    // P0 + 2/3(Q - P0) and P2 + 2/3(Q - P2): P0 0,0, Q 3,3 and P2 6,0 give
                    // controls 2,2 and 4,2. This needs the current point, which is why curX and
                    // curY are tracked.
                    content.curveTo(curX + 2f / 3f * (coords[0] - curX), // PDF doesn't have parabolic
                            curY + 2f / 3f * (coords[1] - curY), // curve segments => interpolate
                            coords[2] + 2f / 3f * (coords[0] - coords[2]), // with bezier curve here.
                            coords[3] + 2f / 3f * (coords[1] - coords[3]),
                            coords[2], coords[3]);
                    curX = coords[2];
                    curY = coords[3];
                    break;
                case 3: // cubic-to
                    content.curveTo(coords[0], coords[1], coords[2],
                            coords[3], coords[4], coords[5]);
                    curX = coords[4];
                    curY = coords[5];
                    break;
                case 4: // close
                    content.closePath();
                    // Closing returns the current point to the subpath's start, which a following
                    // quad needs as its P0.
                    curX = moveX;
                    curY = moveY;
                    break;
            }
            pi.next(); // advance to next segment
        }

        // winding rule 0 = even-odd
        if (clip) {
            // A clip needs a path; an empty shape gets a zero-size rectangle, which leaves nothing
            // visible.
            if (pathCount == 0) {
                content.rectangle(0, 0, 0, 0);
            }
            if (pi.getWindingRule() == 0) {
                content.eoClip();
            }
            else {
                content.clip();
            }
            // newPath ends the clip path without painting it.
            content.newPath();
            return;
        }

        // The style is read from currentPaint, which applyPaint has just set from the given paint.
        Paint.Style style = currentPaint.getStyle();
        switch (style) {
            case FILL:
                // A shape with no segments emits no painting operator.
                if (pathCount > 0) {
                    if (pi.getWindingRule() == 0) {
                        content.eoFill();
                    }
                    else {
                        content.fill();
                    }
                }
                break;
            case STROKE:
                if (pathCount > 0) {
                    content.stroke();
                }
                break;
            case FILL_AND_STROKE:
                if (pathCount > 0) {
                    if (pi.getWindingRule() == 0) {
                        content.eoFillStroke();
                    }
                    else {
                        content.fillStroke();
                    }
                }
                break;
        }
    }

    private BaseFont[] getFontsFor(Typeface androidFont) {
        BaseFont[] baseFont = null;
        // Lookup and insert run under one lock on fontCache, so two threads asking for the same
        // typeface do not both store it.
        synchronized (fontCache) {
            String androidName = PdfFontManager.typefaceToFontName(androidFont);
            baseFont = fontCache.get(androidName);
            // A cached null counts as missing, so a name with no fonts is fetched again on each
            // call.
            if (baseFont == null) {
                // Fetch replacement fonts for 'androidFont':
                BaseFont[] fonts = fontLoader.getFonts(PdfFontManager.typefaceToFontName(androidFont));
                baseFont = fonts;
                // Cache 'replaced' BaseFont for further use:
                fontCache.put(androidName, baseFont);
            }
        }
        return baseFont;
    }

    public PathCanvas(PdfContentByte cb, int w, int h, boolean skipFontLoad,
                      boolean useJpeg, float jpegQuality) {
        this.useJpeg = useJpeg;
        this.jpegQuality = jpegQuality;
        this.skipFontLoad = skipFontLoad;

        fontCache = new HashMap<String, BaseFont[]>();

        // Without skipFontLoad, fonts are read from the system font directory and then from the
        // asset cache directory, in that order.
        if (!skipFontLoad) {
            fontLoader = new PdfFontManager();
            fontLoader.loadFontDirectory("/system/fonts");
            fontLoader.loadFontDirectory(FontAssetCache.cacheDir.getAbsolutePath());
        }
        content = cb;
        width = w;
        height = h;
        // Starts with an identity ctm, a black default paint, a clip covering the whole page and
        // empty stacks, so the save count is 0.
        ctm = new Matrix();
        currentPaint = new Paint();
        currentPaint.setColor(Color.BLACK);
        clipRegion = new Region(0, 0, w, h);
        matrixStack = new Stack<Matrix>();
        paintStack = new Stack<Paint>();
        clipStack = new Stack<Region>();
        alphaStack = new Stack<int[]>();
    }
}
