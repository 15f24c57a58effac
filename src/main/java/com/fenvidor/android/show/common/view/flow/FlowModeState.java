package com.fenvidor.android.show.common.view.flow;

import com.fenvidor.android.show.ShowActivity;

/**
 * The viewer's flow-view state: whether flow mode is on, the value saved while it is forced off in
 * landscape, whether the flow view is shown and whether the document offers it at all.
 */
public final class FlowModeState {

    public final ShowActivity activity;
    public boolean flowMode;
    public boolean savedFlowMode;
    public boolean flowVisible;
    public boolean flowAvailable;

    public FlowModeState(ShowActivity activity) {
        this.activity = activity;
    }
}
