/*
 * Advances a linear progress value from 0 to 1 over a duration as update receives frame ticks, and
 * reports it plain, direction-flipped, or through elastic easing. Completion and cancellation are
 * latched in flags and reported to the RenderState listener at the start of the following update.
 */
package com.lordedor.pansy3d.engine.model;

import com.lordedor.pansy3d.engine.smooth.ElasticEasing;

public final class Tween {
    // State values
    static final int INITIAL = 0;
    static final int STARTED = 1;
    static final int COMPLETE = 2;
    static final int CANCELLED = 3;

    boolean completed = false;
    protected float duration;
    protected float elapsed;
    protected RenderState listener;
    protected int mode = 0;
    protected boolean reversed = false;
    protected float progress;
    protected int state;
    boolean cancelRequested = false;


    public final void update(float tick) {
        // A tick above 0.1 is treated as 0, so a long frame does not advance progress.
        if(tick > 0.1f) {
            tick = 0;
        }

        if(completed) {
            if(reversed) {
                state = INITIAL;
            } else {
                state = COMPLETE;
            }
            completed = false;

            if(listener != null) {
                listener.onComplete();
            }
        }

        if(cancelRequested) {
            state = CANCELLED;
            cancelRequested = false;
            if(listener != null) {
                listener.onCancel();
            }
        }

        if(state == STARTED) {
            // Progress is taken before the tick is added, so it trails elapsed by one frame. With
            // duration 1 and ticks of 0.05, progress first exceeds 1 on the frame after elapsed
            // passes 1, where it is clamped, and completion fires on the next update.
            progress = elapsed / duration;
            if(progress > 1.0) {
                progress = 1;
                completed = true;
            }

            elapsed += tick;
        }

    }

    public final float getEasedProgress() {
        float adjusted = ElasticEasing.easeOutElastic(progress);
        if(reversed) {
            adjusted = 1 - adjusted;
        }
        return adjusted;
    }

    public final void start(float length, boolean reversed) {

        // Mode 1 resumes from the current progress by setting elapsed to length times progress.
        // Any other mode restarts from 0.
        if(mode  == 0x01) {
            if(!reversed? progress >= 0 && progress <= 1 :progress >= 0 && progress <= 1) {
                elapsed = length * progress;
            }
        } else {
            elapsed = progress =0;
        }

        duration = length;

        state = STARTED;
        this.reversed = reversed;
    }

    public final int getState() {
        return state;
    }


    public final float getDirectedProgress() {
        return reversed ? 1 - progress : progress;
    }

    public final void reset() {
        // Leaves reversed as it was, so getDirectedProgress returns 1 rather than 0 for a reversed
        // tween after reset.
        progress = duration = elapsed = 0;

        state = INITIAL;
    }

    public final boolean isReversed() {
        return reversed;
    }
}
