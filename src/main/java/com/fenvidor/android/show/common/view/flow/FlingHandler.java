package com.fenvidor.android.show.common.view.flow;

import com.fenvidor.android.show.common.view.FlowViewScroller;

/**
 * Turns a vertical fling on the flow view into scrolling of its scroller.
 */
public abstract class FlingHandler {

    /** velocityY in pixels per second; positive scrolls the content towards its end. */
    public abstract void fling(FlowViewScroller scroller, int velocityY);
}
