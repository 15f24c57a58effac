/*
 * Gives Android Beam a callback with nothing to share, for a screen that offers no file.
 */
package com.fenvidor.android.bridge.wrapper;

import android.app.Activity;
import android.net.Uri;

import com.fenvidor.android.common.nfc.AndroidBeamCallback;

/** Offers Android Beam nothing (a paused screen). */
public class EmptyBeamCallback extends AndroidBeamCallback {
    public EmptyBeamCallback(Activity activity) {
        super(activity);
    }

    @Override
    public byte[] createId() {
        // Returning null here, and from the URI and message methods, leaves the push with no
        // content at all.
        return null;
    }

    @Override
    public Uri[] createBeamUris() {
        return null;
    }

    @Override
    public byte[] createMessage() {
        return null;
    }

    @Override
    public void onNdefPushComplete() {
    }
}
