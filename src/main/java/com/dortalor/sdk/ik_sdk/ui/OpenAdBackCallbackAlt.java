/*
 * Back-press handler for the open-ad activity. Created enabled, it finishes the activity only
 * while getBackBlocked() is false; otherwise the press is absorbed with no effect.
 */
package com.dortalor.sdk.ik_sdk.ui;

import androidx.activity.OnBackPressedCallback;

import com.dortalor.android.sdk.activity.IkmOpenAdActivity;

public final class OpenAdBackCallbackAlt extends OnBackPressedCallback {

    public final IkmOpenAdActivity activity;

    public OpenAdBackCallbackAlt(IkmOpenAdActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        IkmOpenAdActivity ikmOpenAdActivity = this.activity;
        if (!ikmOpenAdActivity.getBackBlocked()) {
            ikmOpenAdActivity.finish();
        }
    }
}
