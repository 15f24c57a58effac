/*
 * Sorts the device's connection into an SDKNetworkType: getNetworkType asks ConnectivityManager
 * for the active network's capabilities and falls back to the older NetworkInfo when those are
 * absent or lack internet, while networkTypeOf maps a capabilities object by transport and is
 * shared with NetworkStateCallback.
 */
package com.dortalor.sdk.ik_sdk.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.dortalor.android.sdk.data.dto.pub.SDKNetworkType

object NetworkUtils {
    /** The current connection of the device; NotConnect when there is none or it has no internet capability. */
    @JvmStatic
    fun getNetworkType(context: Context): SDKNetworkType {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return SDKNetworkType.NotConnect
        // Any exception thrown by the connectivity queries yields NotConnect.
        return runCatching {
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                networkTypeOf(capabilities)
            } else {
                // No capabilities reported for the default network: the connection state of the active network info.
                @Suppress("DEPRECATION")
                val info = manager.activeNetworkInfo
                @Suppress("DEPRECATION")
                when {
                    // Wi-Fi, mobile and Ethernet legacy types map directly; a connected network of
                    // any other legacy type is TypeOther.
                    info == null || !info.isConnected -> SDKNetworkType.NotConnect
                    info.type == ConnectivityManager.TYPE_WIFI -> SDKNetworkType.TypeWifi
                    info.type == ConnectivityManager.TYPE_MOBILE -> SDKNetworkType.TypeMobileData
                    info.type == ConnectivityManager.TYPE_ETHERNET -> SDKNetworkType.TypeEthernet
                    else -> SDKNetworkType.TypeOther
                }
            }
        }.getOrDefault(SDKNetworkType.NotConnect)
    }

    /**
     * Checks run in order, internet capability first, then Wi-Fi before cellular before Ethernet,
     * so a network with both Wi-Fi and cellular transports reports TypeWifi; any other transport
     * falls to TypeOther.
     */
    @JvmStatic
    fun networkTypeOf(capabilities: NetworkCapabilities): SDKNetworkType = when {
        !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> SDKNetworkType.NotConnect
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> SDKNetworkType.TypeWifi
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> SDKNetworkType.TypeMobileData
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> SDKNetworkType.TypeEthernet
        else -> SDKNetworkType.TypeOther
    }
}
