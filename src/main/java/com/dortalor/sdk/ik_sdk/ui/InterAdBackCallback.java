/*
 * Back-press handler for the interstitial activity. Created enabled, it finishes the activity
 * unless backBlocked is set, in which case the press is intercepted and ignored.
 */
package com.dortalor.sdk.ik_sdk.ui;

import androidx.activity.OnBackPressedCallback;

import com.dortalor.android.sdk.activity.IkmInterAdActivity;

public final class InterAdBackCallback extends OnBackPressedCallback {

    public final IkmInterAdActivity activity;

    public InterAdBackCallback(IkmInterAdActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        IkmInterAdActivity ikmInterAdActivity = this.activity;
        if (!ikmInterAdActivity.backBlocked) {
            ikmInterAdActivity.finish();
        }
    }
}
