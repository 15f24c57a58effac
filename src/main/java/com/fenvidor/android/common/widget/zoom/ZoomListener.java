package com.fenvidor.android.common.widget.zoom;

/**
 * Listener for changing ratio.
 */
public interface ZoomListener {
    /**
     * Can repeat the same ratio when a release or limit hit forces notification.
     */
    void onZoomChanged(float ratio);
}
