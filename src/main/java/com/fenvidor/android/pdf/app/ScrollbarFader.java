/*
 * Fades out the fast-scroll thumb over 150 ms once FastScroller posts it, invalidating the host
 * view so it repaints.
 */
package com.fenvidor.android.pdf.app;

import android.os.SystemClock;

public final class ScrollbarFader implements Runnable {
    long startTime;
    long duration;
    boolean fading;
    final FastScroller scroller;
    
    public ScrollbarFader(FastScroller scoller) {
        scroller = scoller;
    }

    /**
     * Returns 255 when not fading and 0 once the duration has passed, falling linearly in between:
     * 75 ms into a 150 ms fade gives 255 - 127 = 128.
     */
    public final int computeAlpha() {
        if (!fading) {
            return 255;
        }
        long time = SystemClock.uptimeMillis();
        if (time > this.startTime + this.duration) {
            return 0;
        }
        return (int) (255L - (time - this.startTime) * 255L / this.duration);
    }

    @Override
    public final void run() {
        if (!this.fading) {
            this.duration = 150;
            this.startTime = SystemClock.uptimeMillis();
            this.fading = true;
            this.scroller.host.invalidate();
        }
        // At alpha 0, fading is cleared so the next run starts a new fade.
        if (computeAlpha() <= 0) {
            this.fading = false;
            return;
        }
        int top = this.scroller.thumbY;
        int width = this.scroller.host.getWidth();
        this.scroller.host.invalidate(width - this.scroller.thumbWidth, top, width, this.scroller.thumbHeight + top);
    }
}
