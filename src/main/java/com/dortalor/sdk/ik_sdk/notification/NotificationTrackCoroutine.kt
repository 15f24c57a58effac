/*
 * Sends one tracking event for a received notification, tagged with notify_send_id, or an empty
 * string when it is absent.
 */
package com.dortalor.sdk.ik_sdk.notification

import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import kotlinx.coroutines.CoroutineScope

internal object NotificationTrackCoroutine {

    fun CoroutineScope.track(data: Map<String, Any?>?) {
        // Exceptions from the logger are swallowed, so tracking cannot break the caller.
        runCatching {
            AdTracker.logTrackedEvent(
                "ik_feature_fcm_track",
                "action" to "track",
                "status" to "normal",
                "notify_send_id" to (data?.get("notify_send_id") as String?).orEmpty(),
            )
        }
    }
}
