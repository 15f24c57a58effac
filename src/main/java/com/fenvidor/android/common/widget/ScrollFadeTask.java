/*
 * Runnable that fades FastScroller's thumb. The first run after posting records the start time and
 * starts a 150 ms fade, during which getAlpha falls linearly from 255 to 0. Each run either
 * invalidates the thumb area or, once alpha reaches 0, clears fading and hides the thumb.
 */
package com.fenvidor.android.common.widget;

import android.os.SystemClock;

public final class ScrollFadeTask implements Runnable {

    static final long FADE_DELAY = 1500L;

    static final long FADE_DURATION = 150L;

    static final int FADE_MAX = 255;

    final FastScroller scroller;

    long startTime;

    boolean fading;

    long duration;

    public ScrollFadeTask(FastScroller scroller) {
        this.scroller = scroller;
    }

    public final int getAlpha() {
        int alpha;

        if (!this.fading) {
            alpha = FADE_MAX;
            return alpha;
        }
        long current = SystemClock.uptimeMillis();
        // Past the end time, alpha is 0; 75 ms into the 150 ms fade gives 255 - 75 * 255 / 150 =
        // 128.
        if (current > this.startTime + this.duration) {
            alpha = 0;
            return alpha;
        } else {
            alpha = (int) (FADE_MAX - ((current - this.startTime) * FADE_MAX / this.duration));
        }

        return alpha;
    }

    @Override
    public final void run() {

        if (!this.fading) {
            this.duration = FADE_DURATION;
            this.startTime = SystemClock.uptimeMillis();
            this.fading = true;
            FastScroller.getView(this.scroller).invalidate();
        }

        // The task does not repost itself; later fade frames come from redraws of the view.
        if (getAlpha() > 0) {
            final int y = FastScroller.getThumbOffset(this.scroller);
            final int viewWidth = FastScroller.getView(this.scroller).getWidth();
            FastScroller.getView(this.scroller).invalidate(viewWidth - FastScroller.getThumbWidth(this.scroller), y, viewWidth,
                    FastScroller.getThumbHeight(this.scroller) + y);
        } else {
            this.fading = false;
            FastScroller.invokeHideThumb(this.scroller);
        }
    }
}
