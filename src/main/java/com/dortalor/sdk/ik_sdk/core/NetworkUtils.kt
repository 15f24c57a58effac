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
        return runCatching {
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return SDKNetworkType.NotConnect
            networkTypeOf(capabilities)
        }.getOrDefault(SDKNetworkType.NotConnect)
    }

    @JvmStatic
    fun networkTypeOf(capabilities: NetworkCapabilities): SDKNetworkType = when {
        !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> SDKNetworkType.NotConnect
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> SDKNetworkType.TypeWifi
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> SDKNetworkType.TypeMobileData
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> SDKNetworkType.TypeEthernet
        else -> SDKNetworkType.TypeOther
    }
}
