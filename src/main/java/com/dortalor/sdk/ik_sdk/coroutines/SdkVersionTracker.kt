/*
 * Records the SDK's fixed version values as Firebase Analytics user properties and logs the
 * version names once as a sdk_version_track event.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.dortalor.sdk.ik_sdk.analytics.AnalyticsLogger

internal class SdkVersionTracker(private val context: Context?) {
    suspend fun track() {
        // A null context skips only the user properties; the event below is still logged.
        if (context != null) {
            FirebaseAnalytics.getInstance(context)
                .setUserProperty("sdk_version", "4030700")
        }
        if (context != null) {
            FirebaseAnalytics.getInstance(context)
                .setUserProperty("sdk_dsr_version", "1060000")
        }
        AnalyticsLogger.logEventPairs("sdk_version_track", false, *arrayOf(
            "sdk_version_name" to "android-sdk-ads:4.3.7-rc.2",
            "sdk_dsr_version_name" to "android-pdf-2-release:1.6.0-rc.1"
        ))
    }
}
