/*
 * Reschedules the activity's loading helper on its main handler: each run removes pending posts of
 * that helper and posts it again 2000 ms later.
 */
package com.dortalor.sdk.ik_sdk.ui;

import android.os.Handler;

import com.dortalor.android.sdk.activity.IkmLoadingAdActivity;

public final class LoadingAdDelayTask implements Runnable {

    public final IkmLoadingAdActivity activity;

    public LoadingAdDelayTask(IkmLoadingAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        IkmLoadingAdActivity ikmLoadingAdActivity = this.activity;
        Handler handler = (Handler) ikmLoadingAdActivity.getMainHandler();
        LoadingAdDelayTask loadingAdDelayTask = ikmLoadingAdActivity.getLoadingHelper();
        // Removing before posting keeps repeated runs from stacking several queued copies of the
        // helper.
        if (handler != null) {
            handler.removeCallbacks(loadingAdDelayTask);
        }
        // The handler is fetched and null-checked again, so a null handler skips the post.
        Handler handler2 = (Handler) ikmLoadingAdActivity.getMainHandler();
        if (handler2 != null) {
            handler2.postDelayed(loadingAdDelayTask, 2000L);
        }
    }
}
