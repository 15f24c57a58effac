package com.tf.base;

import android.os.Build;

/**
 * Whether an implicit broadcast still reaches other apps' manifest receivers: Android 8.0 (API 26)
 * stopped delivering most of them, so callers then limit the intent to their own package.
 * Written from its caller (the PDF viewer's thumbnail broadcast).
 */
public final class BroadcastPolicy {
    private BroadcastPolicy() {
    }

    public static boolean allowImplicit() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }
}
