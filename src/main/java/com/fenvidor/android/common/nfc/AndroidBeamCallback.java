package com.fenvidor.android.common.nfc;

import android.app.Activity;
import android.net.Uri;

/**
 * What a screen offers to Android Beam: the files (URIs), or a message, and what it does once the
 * push is done. NfcBeamManager registers it for its activity.
 */
public abstract class AndroidBeamCallback {
    public final Activity activity;

    public AndroidBeamCallback(Activity activity) {
        this.activity = activity;
    }

    public abstract byte[] createId();

    public abstract Uri[] createBeamUris();

    public abstract byte[] createMessage();

    public abstract void onNdefPushComplete();
}
