package com.fenvidor.android.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its callback when a storage volume comes (onStart: mounted) or goes (onStop: unmounted,
 * removed, ejected or pulled out).
 */
public class MediaMountReceiver extends BroadcastReceiver {
    private final ReceiverCallback callback;

    public MediaMountReceiver(ReceiverCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            callback.onStart();
        } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action) || Intent.ACTION_MEDIA_REMOVED.equals(action)
                || Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)) {
            callback.onStop();
        }
    }
}
