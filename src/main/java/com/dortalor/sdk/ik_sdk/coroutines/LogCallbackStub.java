/*
 * An empty subclass of AdSdkUtils; LogServiceConnection registers a new instance of it as the
 * connector's callback.
 */
package com.dortalor.sdk.ik_sdk.coroutines;

import com.dortalor.sdk.ik_sdk.logbridge.AdSdkUtils;

public final class LogCallbackStub extends AdSdkUtils {
}
