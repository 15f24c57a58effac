/*
 * Forwards media-unmount broadcasts to a TFActivity's onBroadcast while holding that activity only
 * weakly.
 */
package com.fenvidor.android.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

final class MediaUnmountReceiver extends BroadcastReceiver {

    private Reference<TFActivity> activityRef;

    public MediaUnmountReceiver(TFActivity activity) {
        activityRef = new WeakReference<TFActivity>(activity);
    }

    public static IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file: data URI, and a filter without a data scheme would not
        // match them.
        filter.addDataScheme("file");
        return filter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The weak reference lets the activity be collected while registered, and once it is gone
        // the broadcast is ignored.
        TFActivity actvity = activityRef.get();
        if (actvity != null) {
            actvity.onBroadcast(intent.getAction());
        }
    }
}
