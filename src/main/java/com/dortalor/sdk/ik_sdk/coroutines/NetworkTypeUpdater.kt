/*
 * Refreshes NetworkMonitor's cached network type and connected flag from the application context,
 * doing nothing when no context is available.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import com.dortalor.android.sdk.data.dto.pub.SDKNetworkType
import com.dortalor.android.sdk.IKBaseApplication
import com.dortalor.sdk.ik_sdk.core.NetworkMonitor
import com.dortalor.sdk.ik_sdk.core.NetworkUtils

internal class NetworkTypeUpdater {
    suspend fun update() {
        IKBaseApplication.Companion.context()?.let { context ->
            val type = NetworkUtils.getNetworkType(context)
            NetworkMonitor.networkType = type
            // Every type other than NotConnect counts as connected.
            NetworkMonitor.isConnected = type != SDKNetworkType.NotConnect
        }
    }
}
