/*
 * A plain view drawn as the zoom-out icon, loaded through the owning controls; the controls enable
 * or disable it as zoom reaches its limits.
 */
package com.fenvidor.android.common.widget.zoom;

import android.content.Context;
import android.view.View;

final class ZoomOutButton extends View {
    private final OneFingerZoomControls controls;

    public ZoomOutButton(OneFingerZoomControls oneFingerZoomControls, Context context) {
        super(context);

        this.controls = oneFingerZoomControls;

        this.setBackgroundDrawable(this.controls.loadDrawable("ic_onefinger_zoom_out"));
    }
}
