package com.fenvidor.android.common.widget.track;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * <code>TrackDrawable</code> is a Drawable implementation which tracks a target and
 * notifies a listener when the target changes.
 *
 * @param <T> the type of the target of the <code>TrackDrawable</code>
 */
public abstract class TrackDrawable<T> extends Drawable implements View.OnTouchListener {
    /**
     * Assigning this field directly bypasses setTarget, so listeners and the frame are not
     * updated.
     */
    public T target;

    public OnTrackChangeListener<T> listener;
    private T previousTarget;

    /**
     * Refreshes the drawable; does nothing by default.
     */
    public void onRefresh() {}

    public void clear() {
        setTarget(null);
    }

    /**
     * Targets are compared with equals, and null equals null. The field is updated before
     * notifying, so listeners already see the new target, and nothing fires when the target is
     * unchanged.
     */
    public void setTarget(T target) {
        boolean equals = false;
        T previous = this.target;
        this.previousTarget = previous;
        if (null != target) {
            if (null != previous) {
                equals = target.equals(previous);
            }
        } else if (null == previous) {
            equals = true;
        }
        if (!equals) {
            this.target = target;
            notifyChanged(previousTarget, target);
        }
    }

    public void notifyChanged(T previous, T target) {
        OnTrackChangeListener<T> listener = this.listener;
        if (null != listener) {
            listener.onChanged(previous, target);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are never consumed.
        return false;
    }
}
