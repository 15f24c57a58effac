package com.dortalor.sdk.ik_sdk.analytics

import android.os.Bundle
import com.dortalor.android.sdk.IKBaseApplication
import com.dortalor.sdk.ik_sdk.config.AnalyticsProvider
import com.dortalor.sdk.ik_sdk.core.NetworkMonitor

/** Analytics events the host app sends through the SDK. */
object HostAnalytics {
    /** Logs [eventName] with the connection state ("status_internet") when [withInternetStatus]. */
    fun logEvent(eventName: String, withInternetStatus: Boolean) {
        val context = IKBaseApplication.Companion.context() ?: return
        val params = Bundle()
        if (withInternetStatus) params.putString("status_internet", if (NetworkMonitor.isConnected) "yes" else "no")
        runCatching { AnalyticsProvider.logEvent(context, eventName, params) }
    }
}
