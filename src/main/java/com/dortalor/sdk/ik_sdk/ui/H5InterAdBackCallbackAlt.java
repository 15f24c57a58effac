/*
 * Back-press handler for the H5 interstitial activity. Created enabled, it finishes the activity
 * only while backBlocked is false; otherwise the press is absorbed and nothing happens.
 */
package com.dortalor.sdk.ik_sdk.ui;

import androidx.activity.OnBackPressedCallback;

import com.dortalor.android.sdk.activity.IKInterAdH5Activity;

public final class H5InterAdBackCallbackAlt extends OnBackPressedCallback {

    public final IKInterAdH5Activity activity;

    public H5InterAdBackCallbackAlt(IKInterAdH5Activity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        IKInterAdH5Activity ikInterAdH5Activity = this.activity;
        if (!ikInterAdH5Activity.backBlocked) {
            ikInterAdH5Activity.finish();
        }
    }
}
