/*
 * Runs SdkStartupLauncher and waits until the coroutines it launches in the given scope finish.
 * Then it logs an ik_feature_fcm_track event whose status is "yes" or "no" depending on
 * notification permission.
 */
package com.dortalor.sdk.ik_sdk.app

import android.content.Context
import com.dortalor.android.sdk.utils.IKUtils
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import com.dortalor.sdk.ik_sdk.coroutines.SdkStartupLauncher
import kotlinx.coroutines.coroutineScope

internal object TrackPostNotifyPermission {
    suspend fun run(context: Context) {
        coroutineScope { SdkStartupLauncher(context.applicationContext).start(this) }
        // Any failure while checking permission or logging is swallowed.
        runCatching {
            val enabled = IKUtils.isNotificationPermissionGranted(context)
            AdTracker.logTrackedEvent(
                "ik_feature_fcm_track",
                Pair("action", "post_notify_pms"),
                Pair("status", if (enabled) "yes" else "no")
            )
        }
    }
}
