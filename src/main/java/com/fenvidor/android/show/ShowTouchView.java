/*
 * Abstract base for the show module's touch gesture handlers. It holds the owning ShowActivity, an
 * enabled flag fixed at construction, drag state, and the last touch time and down point. Track
 * actions and key events return false by default, meaning not handled, so subclasses override only
 * what they support.
 */
package com.fenvidor.android.show;

import android.view.KeyEvent;
import android.view.View;

import com.fenvidor.android.common.view.TouchHandler;

public abstract class ShowTouchView extends TouchHandler implements View.OnGenericMotionListener
{
    protected final boolean enabled;
    protected final ShowActivity activity;

    public boolean isDragging = false; 
    protected long lastTouchTime;
    /**
     * Both coordinates start at -1 until a subclass records a down point.
     */
    protected float downX = -1;
    protected float downY = -1;

    public ShowTouchView(ShowActivity activity, boolean enabled)
    {
        super();
        this.activity = activity;
        this.enabled = enabled;
    }
    
    public final boolean isDebounceElapsed()
    {
        final long DEBOUNCE_TERM = 150L;
        long currentTime = System.currentTimeMillis();
        // Example: if lastTouchTime is 1000, a call at 1149 ms returns false and a call at 1150 ms
        // returns true. With the initial value of 0, the check passes.
        return (currentTime - lastTouchTime) >= DEBOUNCE_TERM;
    }
    
    public boolean onTrackAction(int direction)
    {
        return false; 
    }

    public boolean onKeyEvent(KeyEvent event)
    {
        return false;
    }
}
