package com.fenvidor.android.common.widget.zoom;

import android.view.View;

/**
 * Limits are copied once in setZoomSource; the current ratio and limits are read again on each
 * showing.
 */
public interface ZoomSource {
    /**
     * Get the maximum ratio of allowance.
     * @return maximum ratio of float-type.
     */
    float getMaxRatio();

    /**
     * Get the minimum ratio of allowance.
     * @return minimum ratio of float-type.
     */
    float getMinRatio();

    /**
     * Get the current ratio of Anchor.
     * @return current ratio of float-type.
     */
    float getCurrentRatio();

    /**
     * Get the anchor View.
     * @return anchor View.
     */
    View getAnchorView();
}
