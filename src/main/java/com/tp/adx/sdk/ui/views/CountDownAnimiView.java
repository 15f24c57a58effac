/*
 * Draws a white circular countdown: a ring that shrinks as time passes, with the remaining count
 * centred inside. The public fields progress (degrees elapsed, 0 to 360) and countdownTime drive
 * each frame. arcBounds is built in onLayout from the measured size, so drawing depends on layout
 * having run first.
 */
package com.tp.adx.sdk.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fenvidor.android.common.util.DeviceUtils;

public class CountDownAnimiView extends View {

    public Context context;
    public final Paint paint;
    public final float strokeWidth;
    public final int textSize;
    public int countdownTime;
    public int width;
    public int height;
    public int progress;
    public RectF arcBounds;
    public CountDownListener listener;

    public CountDownAnimiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public CountDownAnimiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        strokeWidth = 4f;
        // 13 dp converted to pixels for the current screen density.
        textSize = DeviceUtils.dipToPx(context, 13);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        // Ensures onDraw is called for this view.
        setWillNotDraw(false);
    }

    public void setAddCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void setCountdownTime(int countdownTime) {
        this.countdownTime = countdownTime;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(context.getResources().getColor(android.R.color.white));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The arc starts at 12 o'clock (-90) with a negative sweep, so it runs counter-clockwise.
        // At progress 0 the sweep is -360, a full ring; at 90 it is -270, leaving three quarters.
        canvas.drawArc(arcBounds, -90, progress - 360, false, paint);
        // draw pending time
        Paint t = new Paint();
        t.setAntiAlias(true);
        t.setTextAlign(Paint.Align.CENTER);
        // With countdownTime 5 and progress 180, 180/360*5 = 2.5, cast to 2, so 3 is shown; at 360
        // it shows 0.
        String text = "" + (countdownTime - (int) (progress / 360f * countdownTime));
        t.setTextSize(textSize);
        t.setColor(context.getResources().getColor(android.R.color.white));
        Paint.FontMetricsInt fontMetrics = t.getFontMetricsInt();
        // Moves the text baseline so the glyphs sit centred vertically on the ring's centre.
        int baseline = (int) ((arcBounds.bottom + arcBounds.top - fontMetrics.bottom - fontMetrics.top) / 2);
        canvas.drawText(text, arcBounds.centerX(), baseline, t);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Inset by half the stroke so the 4-pixel line stays inside the view; a width of 100 gives
        // bounds from 2 to 98.
        arcBounds = new RectF(
                0 + strokeWidth / 2f,
                0 + strokeWidth / 2f,
                width - strokeWidth / 2f,
                height - strokeWidth / 2f);
    }
}
