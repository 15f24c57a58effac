/*
 * Mirrors default-network changes into NetworkMonitor: each capability change recomputes the type
 * through NetworkUtils.networkTypeOf, and a lost network resets both fields to disconnected.
 */
package com.dortalor.sdk.ik_sdk.core

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.dortalor.android.sdk.data.dto.pub.SDKNetworkType

/** Keeps [NetworkMonitor] up to date with the default network. */
class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        val type = NetworkUtils.networkTypeOf(networkCapabilities)
        NetworkMonitor.networkType = type
        // A network without the internet capability maps to NotConnect, so it counts as
        // disconnected here.
        NetworkMonitor.isConnected = type != SDKNetworkType.NotConnect
    }

    override fun onLost(network: Network) {
        NetworkMonitor.networkType = SDKNetworkType.NotConnect
        NetworkMonitor.isConnected = false
    }
}
