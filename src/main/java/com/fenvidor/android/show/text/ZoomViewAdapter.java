/*
 * Exposes the gesture listener's root view to the zoom widget. The current ratio is the view's
 * zoom, the allowed range is 0.25 to 1.0, the anchor is the root view, and zoom-change callbacks
 * do nothing.
 */
package com.fenvidor.android.show.text;

import android.view.View;

import com.fenvidor.android.common.widget.zoom.ZoomListener;
import com.fenvidor.android.common.widget.zoom.ZoomSource;

final class ZoomViewAdapter implements ZoomListener, ZoomSource {
    private final SelectionGestureListener view;

    public ZoomViewAdapter(SelectionGestureListener view) {
        this.view = view;
    }

    @Override
    public final float getCurrentRatio() {
        return this.view.rootView.getZoom();
    }

    @Override
    public final float getMaxRatio() {
        return 1.0f;
    }

    @Override
    public final float getMinRatio() {
        return 0.25f;
    }

    @Override
    public final void onZoomChanged(float currentRX) {
    }

    @Override
    public final View getAnchorView() {
        return this.view.rootView;
    }
}
