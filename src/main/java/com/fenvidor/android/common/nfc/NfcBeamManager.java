package com.fenvidor.android.common.nfc;

import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;

/**
 * Hands a screen's AndroidBeamCallback to the device's NFC. Android Beam is gone from the platform
 * since Android 14 (the push callbacks of NfcAdapter were removed), so on such a device and on one
 * without NFC there is nothing to register.
 */
public class NfcBeamManager {
    public final boolean isAvailable(Context context) {
        return NfcAdapter.getDefaultAdapter(context) != null;
    }

    /** Registers the callback for the activity; the message and id callbacks are unused by Beam. */
    public final void setCallbacks(Object messageCallback, AndroidBeamCallback callback, Object idCallback,
            Activity activity) throws Exception {
        if (!isAvailable(activity)) {
            return;
        }
        // No push API to hand the URIs to on this platform.
    }
}
