// Stand-in for the TradPlus SDK (com.tradplus.ads, not served by a registry): the device facts it may collect; here
// only the system's version, read from the device.
package com.tradplus.ads.base.util;

import android.os.Build;

public final class PrivacyDataInfo {
    private static final PrivacyDataInfo INSTANCE = new PrivacyDataInfo();

    private PrivacyDataInfo() {
    }

    public static PrivacyDataInfo getInstance() {
        return INSTANCE;
    }

    public int getOSVersion() {
        return Build.VERSION.SDK_INT;
    }
}
