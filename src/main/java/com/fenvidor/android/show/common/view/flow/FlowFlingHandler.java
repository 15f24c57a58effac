package com.fenvidor.android.show.common.view.flow;

import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.common.view.FlowViewScroller;

/**
 * Flings the flow view's scroller vertically and marks the flow view as flinging until a touch
 * stops it.
 */
public final class FlowFlingHandler extends FlingHandler {

    private final ShowActivity activity;

    public FlowFlingHandler(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void fling(FlowViewScroller scroller, int velocityY) {
        FlowSlideView flowView = activity.getFlowSlideView();
        if (flowView != null) {
            flowView.flinging = true;
        }
        scroller.fling(0, velocityY);
    }
}
