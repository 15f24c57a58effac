/*
 * Wraps the Canvas that Picture.beginRecording returns and, on every bitmap draw, records what was
 * drawn in the owning RecordingSession. Each drawBitmap overload and drawBitmapMesh first passes
 * the call to ExCanvas, then adds the drawn Bitmap or int[] color array to the session's attached
 * set, where it stays until finish() clears the set. When debug logging was on at class load, each
 * attach also logs the session label under a tag built from the wrapped canvas's class.
 */
package com.rensanor.android.replay2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.tf.base.DebugLog;
import com.rensanor.android.excanvas.ExCanvas;

/**
 * An ExCanvas that attach Bitmaps on drawing them.
 */
public final class Replay2dCanvas extends ExCanvas {
    /**
     * Read once at class load, so turning debug logging on or off later does not change logging
     * here.
     */
    public static final boolean debug = DebugLog.isDebugEnabled();
    public final RecordingSession session;
    public final String tag;

    public Replay2dCanvas(final Canvas backed, final RecordingSession session) {
        super(backed);

        this.session = session;
        // A backing canvas whose class has simple name X gives the tag "Replay2dCanvas:X".
        tag = "Replay2dCanvas:".concat(backed.getClass().getSimpleName());
    }

    @Override
    public final void drawBitmap(final Bitmap bitmap, final float left, final float top,
                                 final Paint paint) {
        super.drawBitmap(bitmap, left, top, paint);
        // Attaching comes after the draw, so a draw that throws leaves nothing attached; the set
        // holds one entry per equal object, so drawing the same bitmap twice adds it once.
        session.attach(bitmap);

        if (debug) Log.d(tag, "Bitmap attached to " + session);
    }

    @Override
    public final void drawBitmap(final Bitmap bitmap, final Matrix matrix,
                                 final Paint paint) {
        super.drawBitmap(bitmap, matrix, paint);
        session.attach(bitmap);

        if (debug) Log.d(tag, "Bitmap attached to " + session);
    }

    @Override
    public final void drawBitmap(final Bitmap bitmap, final Rect src, final Rect dst,
                                 final Paint paint) {
        super.drawBitmap(bitmap, src, dst, paint);
        session.attach(bitmap);

        if (debug) Log.d(tag, "Bitmap attached to " + session);
    }

    @Override
    public final void drawBitmap(final Bitmap bitmap, final Rect src, final RectF dst,
                                 final Paint paint) {
        super.drawBitmap(bitmap, src, dst, paint);
        session.attach(bitmap);

        if (debug) Log.d(tag, "Bitmap attached to " + session);
    }

    @Override
    public final void drawBitmap(final int[] colors, final int offset, final int stride,
                                 final float x, final float y, final int width, final int height,
                                 final boolean hasAlpha, final Paint paint) {
        super.drawBitmap(colors, offset, stride, x, y, width, height, hasAlpha, paint);
        // The int[] itself is attached; arrays use identity equality, so each distinct array is
        // its own entry even with equal contents.
        session.attach(colors);

        if (debug) Log.d(tag, "Bitmap attached to " + session);
    }

    @Override
    public final void drawBitmap(final int[] colors, final int offset, final int stride,
                                 final int x, final int y, final int width, final int height,
                                 final boolean hasAlpha, final Paint paint) {
        super.drawBitmap(colors, offset, stride, x, y, width, height, hasAlpha, paint);
        session.attach(colors);

        if (debug) Log.d(tag, "Bitmap attached to " + session);
    }

    @Override
    public final void drawBitmapMesh(final Bitmap bitmap, final int meshWidth, final int meshHeight,
                                     final float[] verts, final int vertOffset, final int[] colors,
                                     final int colorOffset, final Paint paint) {
        super.drawBitmapMesh(bitmap, meshWidth, meshHeight, verts, vertOffset, colors,
            colorOffset, paint);
        // Only the bitmap is attached; the verts and colors arrays are not kept.
        session.attach(bitmap);

        if (debug) Log.d(tag, "Bitmap attached to " + session);
    }
}
