/*
 * Stand-in (Robolectric shadow, registered in robolectric.properties) for the native library ("nativelib") behind
 * com.dortalor.android.sdk.core.SDKDataHolder.FFun: its other lookups give null, as Robolectric's natives do. A push
 * without the SDK's flag value is not the SDK's (shouldIgnore), so the app's own service shows it.
 */
package com.dortalor.android.sdk.core;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SDKDataHolder.FFun.class)
public class ShadowFFun {
    @Implementation
    protected static boolean shouldIgnore(String flag, boolean defaultValue) {
        return flag == null || flag.isEmpty();
    }
}
