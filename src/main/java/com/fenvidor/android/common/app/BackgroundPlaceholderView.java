/*
 * A full-size placeholder view that paints a translucent band across its middle third, with a
 * large centered text label over it. It does this only until it receives a non-null background.
 * Setting a non-null background through either setter turns the label off for good. The view keeps
 * the owning activity reference but does not use it in the code here.
 */
package com.fenvidor.android.common.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.fenvidor.android.common.util.DimensionUtils;

final class BackgroundPlaceholderView extends View {
    /**
     * Starts true and is only ever cleared, never set back, by the background setters.
     */
    boolean showWatermark;
    private Paint rectPaint;
    private Paint textPaint;
    final ActionFrameWorkActivity activity;

    public BackgroundPlaceholderView(ActionFrameWorkActivity activity, Context context) {
        super(context);
        this.showWatermark = true;
        this.rectPaint = new Paint();
        this.textPaint = new Paint();
        this.activity = activity;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.showWatermark) {
            this.rectPaint.setColor(-7829368);
            this.rectPaint.setAlpha(128);
            // Integer division places the band. For a height of 1000 it spans y 333 to 666 (1000/3
            // = 333, times 2 = 666) across the full width.
            canvas.drawRect(0.0F, (float)(this.getHeight() / 3), (float)this.getWidth(), (float)(this.getHeight() / 3 * 2), this.rectPaint);
            float size = DimensionUtils.dipToPx(100.0F);
            this.textPaint.setColor(-65536);
            this.textPaint.setAntiAlias(true);
            this.textPaint.setTextSize(size);
            String label = "Acme";
            float labelWidth = this.textPaint.measureText(label);
            // The x offset centers the measured text. A width of 1080 and a label width of 300
            // give x = 540 - 150 = 390, with the baseline at half the height.
            canvas.drawText(label, (float)(this.getWidth() / 2) - labelWidth / 2.0F, (float)(this.getHeight() / 2), this.textPaint);
        }

    }

    @Override
    public final void setBackground(Drawable drawable) {
        super.setBackground(drawable);
        // A null background leaves the label showing.
        if (drawable != null) {
            this.showWatermark = false;
        }

    }

    @Override
    @Deprecated
    public final void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        if (drawable != null) {
            this.showWatermark = false;
        }

    }
}
