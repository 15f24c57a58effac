package com.dortalor.android.sdk.utils

import com.dortalor.sdk.ik_sdk.core.NetworkMonitor

object IKUtils {
    /** Whether the device is online, as the SDK's network monitor last saw it. */
    @JvmStatic
    fun isConnectionAvailable(): Boolean = NetworkMonitor.isConnected
}
