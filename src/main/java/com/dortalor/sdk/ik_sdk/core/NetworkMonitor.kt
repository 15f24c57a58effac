package com.dortalor.sdk.ik_sdk.core

import android.net.ConnectivityManager
import com.dortalor.android.sdk.data.dto.pub.SDKNetworkType

/** The device's connection as the SDK last saw it: seeded at SDK start (IKBaseApplication), then kept by [networkCallback]. */
object NetworkMonitor {
    @JvmField
    @Volatile
    var isConnected: Boolean = false

    @JvmField
    @Volatile
    var networkType: SDKNetworkType = SDKNetworkType.NotConnect

    @JvmField
    var connectivityManager: ConnectivityManager? = null

    @JvmField
    var networkCallback: NetworkStateCallback? = null
}
