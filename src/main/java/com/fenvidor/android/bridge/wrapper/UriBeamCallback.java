/*
 * Gives Android Beam the files that a screen's UriSupplier names, with no id or message.
 */
package com.fenvidor.android.bridge.wrapper;

import android.app.Activity;
import android.net.Uri;

import com.fenvidor.android.common.nfc.AndroidBeamCallback;

/** Offers Android Beam the files the supplier gives at the moment of the push. */
public class UriBeamCallback extends AndroidBeamCallback {
    private final UriSupplier supplier;

    public UriBeamCallback(Activity activity, UriSupplier supplier) {
        super(activity);
        this.supplier = supplier;
    }

    @Override
    public byte[] createId() {
        return null;
    }

    @Override
    public Uri[] createBeamUris() {
        // The supplier is asked at each push, so the files sent follow the screen's state at that
        // moment rather than at construction.
        return supplier.getUris();
    }

    @Override
    public byte[] createMessage() {
        return null;
    }

    @Override
    public void onNdefPushComplete() {
    }
}
