/*
 * Hands out reusable TextStyle objects from a lazily created singleton list, and holds a shared
 * dashed Paint and a shared default style. obtain takes the most recently recycled style or makes
 * a new one. recycle resets a style and puts it back in the list. Both lock on the pool instance
 * while touching the list.
 */
package com.fenvidor.android.show.text;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.tf.common.awt.GraphicsToolkit;
import com.fenvidor.android.common.util.SelectionDrawables;

import java.util.ArrayList;
import java.util.List;

public final class TextPaintPool {
    /**
     * The GraphicsToolkit value divided by 160; it scales the dashed line width.
     */
    public static final float density = GraphicsToolkit.getValue() / 160;
    private static TextStyle defaultAttributes = null;
    private static Paint dashPaint;
    private static TextPaintPool instance = null;
    private static TextStyle spareAttributes = null;
    private List<TextStyle> pool = new ArrayList(2);

    /**
     * Returns one shared Paint, so each call overwrites the width and dash effect that an earlier
     * caller received. With density 2 the base width is 4: square and wide gives width 12 with
     * 12-pixel dashes, square alone gives width 4 with 2-pixel dashes, wide alone gives width 16
     * with 16-pixel dashes, and neither gives width 4 with 16-pixel dashes.
     */
    public static final Paint getDashedPaint(boolean wide, boolean square) {
        Paint paint;
        float strokeWidth = density * 2.0f;
        float squareWidth = strokeWidth;
        if (dashPaint == null) {
            dashPaint = new Paint();
            paint = dashPaint;
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeMiter(1.0f);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeCap(Paint.Cap.BUTT);
            dashPaint.setColor(-16777216);
        }
        // strokeWidth ends up as the dash length, squareWidth as the line width
        if (square) {
            if (wide) {
                squareWidth = strokeWidth * 3.0f;
                strokeWidth = 12.0f;
            } else {
                strokeWidth = 2.0f;
            }
        } else if (wide) {
            squareWidth = strokeWidth * 4.0f;
            strokeWidth = 16.0f;
        } else {
            strokeWidth = 16.0f;
        }
        paint = dashPaint;
        paint.setStrokeWidth(squareWidth);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{strokeWidth, strokeWidth}, 0.0f));
        return dashPaint;
    }

    /**
     * Pops the last recycled style if there is one, and otherwise allocates a new one.
     */
    public static TextStyle obtain() {
        return getPool().takeFromPool();
    }

    /**
     * The style is reset before it is stored; a style recycled twice sits in the list twice.
     */
    public static void recycle(TextStyle instance) {
        TextPaintPool pool = getPool();
        synchronized (pool) {
            instance.reset();
            pool.pool.add(instance);
        }
    }

    /**
     * Empties the list and drops the singleton, so the next obtain or recycle builds a fresh, empty
     * pool; a caller still holding the old pool finds an empty list, not null.
     */
    public static void clearPool() {
        TextPaintPool pool = getPool();
        synchronized (pool) {
            if (pool.pool != null) {
                pool.pool.clear();
            }
            instance = null;
        }
    }

    /**
     * Created once and shared, with its color from SelectionDrawables entry 3; every caller gets
     * the same instance.
     */
    public static TextStyle getDefaultAttributes() {
        if (defaultAttributes == null) {
            defaultAttributes = new TextStyle();
            defaultAttributes.setColor(SelectionDrawables.getColorFor(3));
        }
        return defaultAttributes;
    }

    private static TextPaintPool getPool() {
        if (instance == null) {
            instance = new TextPaintPool();
        }
        return instance;
    }

    private TextStyle takeFromPool() {
        synchronized (this) {
            int size = this.pool.size();
            if (size > 0) {
                TextStyle attributes = (TextStyle) this.pool.remove(size - 1);
                return attributes;
            }
        }
        return new TextStyle();
    }
}
