package com.dortalor.sdk.ik_sdk.logbridge;

import android.os.Binder;

/**
 * The SDK's callback binder that LogServiceConnection registers with the debug-log companion (LogCallbackStub). Written
 * from its callers, which call no member of it: the companion holds it to know the SDK side is alive.
 */
public class AdSdkUtils extends Binder {
    public AdSdkUtils() {
        attachInterface(null, "com.dortalor.sdk.ik_sdk.logbridge.AdSdkUtils");
    }
}
