/*
 * Draws a popup background as a rounded rectangle, filled with one paint and outlined with
 * another. setBounds rebuilds the shared path whenever the bounds change, and draw fills and then
 * strokes that same path, so the outline sits on top of the fill.
 */
package com.fenvidor.android.show.action;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.fenvidor.android.common.util.DimensionUtils;

final class PopupArrowDrawable extends Drawable {
    private Path path = new Path();
    /**
     * Both paints are anti-aliased (flag 1); the stroke paint's style is set each time draw runs.
     */
    private Paint strokePaint = new Paint(1);
    private Paint fillPaint = new Paint(1);
    private final int strokeWidth = ((int) DimensionUtils.dipToPx(2.0f));
    private final int cornerRadius = ((int) DimensionUtils.dipToPx(6.0f));

    public PopupArrowDrawable() {
        this.strokePaint.setColor(2071690107);
        this.strokePaint.setStrokeWidth((float) this.strokeWidth);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(-1);
    }

    @Override
    public final void draw(Canvas canvas) {
        Paint strokePaint = this.strokePaint;
        Path path = this.path;
        canvas.drawPath(path, this.fillPaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        // Reports a translucent drawable to the framework.
        return -3;
    }

    @Override
    public final void setAlpha(int alpha) {
        this.fillPaint.setAlpha(alpha);
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        this.path.reset();
        // Insets the outline by 1px on each side so more of the 2dp stroke, which is centred on
        // the path, falls inside the bounds; bounds 0..100 give a path from 1 to 99.
        RectF rect = new RectF(copyBounds());
        rect.left += 1.0f;
        rect.top += 1.0f;
        rect.right -= 1.0f;
        rect.bottom -= 1.0f;
        this.path.addRoundRect(rect, (float) this.cornerRadius, (float) this.cornerRadius, Path.Direction.CCW);
    }
}
