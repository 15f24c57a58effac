package com.dortalor.sdk.ik_sdk.coroutines

import com.dortalor.android.sdk.data.dto.pub.SDKNetworkType
import com.dortalor.sdk.ik_sdk.app.SdkInitializer

internal class NetworkTypeUpdater {
    suspend fun update() {
        // Nothing changes while the app context is unset. Every type except NotConnect counts as
        // connected.
        SdkInitializer.appContext?.let { context ->
            val type = com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker.getNetworkType(context)
            ActivityProvider.networkType = type
            ActivityProvider.isConnected = type != SDKNetworkType.NotConnect
        }
    }
}
