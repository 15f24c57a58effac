/*
 * Drag shadow that paints a given drawable at a fixed size and partly transparent.
 */
package com.fenvidor.android.common.widget;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class ImageDragShadowBuilder extends View.DragShadowBuilder {

    private Drawable shadowDrawable;

    private int shadowWidth;

    private int shadowHeight;

    /**
     * Constructs a ImageDragShadowBuilder that draws the given drawable at the given size.
     */
    public ImageDragShadowBuilder(View v, Drawable d, int width, int height) {
        super(v);

        this.shadowDrawable = d;

        this.shadowWidth = width;
        this.shadowHeight = height;
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        // Bounds and alpha are reapplied on every draw; 150 out of 255 is about 59% opacity.
        this.shadowDrawable.setBounds(0, 0, this.shadowWidth, this.shadowHeight);
        this.shadowDrawable.setAlpha(150); // FIXME hard coded
        this.shadowDrawable.draw(canvas);
    }

    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
        shadowSize.set(this.shadowWidth, this.shadowHeight);
        // The touch point is the bottom center, so the shadow sits above the finger; a 100 x 60
        // shadow is held at (50, 60).
        shadowTouchPoint.set(shadowSize.x / 2, shadowSize.y);
    }
}
