/*
 * Draws a short text label in the bottom-right corner of the view, on a translucent box sized to
 * the measured text. The text size goes through DimensionUtils.dipToPx on every draw, and both
 * paints are reconfigured each time as well.
 */
package com.fenvidor.android.common.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.fenvidor.android.common.util.DimensionUtils;

final class CornerLabelView extends View {
    private String text;
    private Paint backgroundPaint;
    private Paint textPaint;
    private int textSize;
    final ActionFrameWorkActivity activity;

    public CornerLabelView(ActionFrameWorkActivity activity, Context context, String text, int size) {
        super(context);
        this.backgroundPaint = new Paint();
        this.textPaint = new Paint();
        this.activity = activity;
        this.text = text;
        this.textSize = size;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = DimensionUtils.dipToPx(this.textSize);
        this.backgroundPaint.setColor(-7829368);
        this.backgroundPaint.setAlpha(128);
        this.textPaint.setColor(-65536);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(size);
        float textWidth = this.textPaint.measureText(this.text);
        // The box is the text width plus 40 px wide and two text sizes tall, and the text starts
        // 20 px inside it, leaving 20 px on each side. For example, a width of 1000 and a text
        // width of 200 put the box at x 760 and the text at x 780.
        canvas.drawRect((float)this.getWidth() - (40.0F + textWidth), (float)this.getHeight() - 2.0F * size, (float)this.getWidth(), (float)this.getHeight(), this.backgroundPaint);
        // The baseline sits half a text size above the bottom edge, inside the two-size-tall box.
        canvas.drawText(this.text, (float)this.getWidth() - textWidth - 20.0F, (float)this.getHeight() - size / 2.0F, this.textPaint);
    }
}
