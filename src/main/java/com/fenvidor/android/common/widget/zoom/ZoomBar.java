/*
 * A plain view that serves as the zoom bar; its background is the ic_onefinger_zoom_bar drawable,
 * loaded through the owning controls.
 */
package com.fenvidor.android.common.widget.zoom;

import android.content.Context;
import android.view.View;

final class ZoomBar extends View {
    private final OneFingerZoomControls controls;

    public ZoomBar(OneFingerZoomControls oneFingerZoomControls, Context context) {
        super(context);

        this.controls = oneFingerZoomControls;

        this.setBackgroundDrawable(this.controls.loadDrawable("ic_onefinger_zoom_bar"));
    }
}
