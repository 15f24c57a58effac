/*
 * Processes one incoming FCM intent. It logs a receiving event, maps the extras into a string map
 * on the default dispatcher, and resolves a pending intent on the IO dispatcher. If either result
 * is null, the intent gets feature, data value and send id extras and goes back to the service,
 * and tracking is launched in the given scope. Otherwise earlier FCM notifications are cancelled,
 * and the notification is posted either directly or after Glide loads its image into an
 * ImageLoadTarget. An active event is then logged.
 */
package com.dortalor.sdk.ik_sdk.notification

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.dortalor.android.sdk.core.fcm.BaseIkFirebaseMessagingService
import com.dortalor.sdk.ik_sdk.analytics.AnalyticsLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles FCM messages by mapping payloads, resolving targets, posting notifications, and tracking.
 */
class FcmMessageHandler(
    private val intent: Intent,
    private val service: BaseIkFirebaseMessagingService
) {

    /**
     * The scope is used only on the fallback path, where tracking is launched and not awaited.
     */
    suspend fun handle(scope: CoroutineScope) {
        runCatching {
            AnalyticsLogger.logEventPairs(
                "ik_feature_fcm_track",
                false,
                Pair("action", "track"),
                Pair("status", "receiving")
            )
        }
        // With no extras there is nothing to map or forward, so only the first event is logged.
        val bundle = intent.extras ?: return
        // A mapping exception is treated like a rejected payload: data becomes null and the
        // fallback path runs.
        val data = try {
            withContext(Dispatchers.Default) {
                FcmPayloadMapper(bundle).map()
            }
        } catch (e: Exception) {
            null
        }

        // This is an empty string when data is null or lacks the key.
        val notifySendId = data?.get("notify_send_id").orEmpty()
        runCatching {
            AnalyticsLogger.logEventPairs(
                "ik_feature_fcm_track",
                false,
                Pair("action", "track"),
                Pair("status", "receive"),
                Pair("notify_send_id", notifySendId)
            )
        }

        // The resolver receives data even when it is null.
        val pendingIntent = withContext(Dispatchers.IO) {
            with(LaunchIntentResolver) { resolve(data, service) }
        }

        if (pendingIntent == null || data == null) {
            // Uses the raw bundle value when the mapped one is blank, for example when the mapper
            // returned null.
            val finalNotifySendId =
                if (notifySendId.isBlank()) (bundle.getString("notify_send_id") ?: "") else notifySendId
            // putExtra returns the same intent, so if any call throws, that same intent object is
            // still forwarded.
            val updatedIntent = runCatching {
                intent.putExtra("ik_notify_feature", bundle.getString("feature") ?: "")
                intent.putExtra("ik_data_value", bundle.getString("data_value") ?: "")
                intent.putExtra("notify_send_id", finalNotifySendId)
            }.getOrElse { intent }
            service.handleIntentSdk(updatedIntent)
            scope.launch {
                with(NotificationTrackCoroutine) { track(data) }
            }
            return
        }

        // Remove earlier FCM notifications before the new one is shown.
        val notificationManager =
            service.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // On API 26 and above, notifications on fcm_channel_id are cancelled. On any level, tagged
        // ones whose tag contains FCM-Notification in any letter case are also cancelled.
        notificationManager?.activeNotifications?.forEach { notification ->
            try {
                val notificationTag = notification?.tag
                val notificationId = notification?.id
                val activeNotification = notification?.notification
                if (notificationId != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    activeNotification?.channelId == "fcm_channel_id"
                ) {
                    try {
                        notificationManager.cancel(notificationTag, notificationId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                if (notificationTag != null && notificationId != null) {
                    val gcmTag = "FCM-Notification".lowercase()
                    if (notificationTag.contains("FCM-Notification") || notificationTag.lowercase()
                            .contains(gcmTag)
                    ) {
                        notificationManager.cancel(notificationTag, notificationId)
                    }
                }
            } catch (e: Exception) {
                // A failure on one entry is printed, and the loop goes on to the rest.
                e.printStackTrace()
            }
        }

        val imageUrl = data["ik_hp_ntf_image"]
        if (!imageUrl.isNullOrBlank()) {
            // Glide loads the image asynchronously with a 3000 ms HTTP timeout. ImageLoadTarget
            // gets everything needed to post once the bitmap arrives, so nothing is posted here.
            Glide.with(service).asBitmap().load(imageUrl)
                .set(HttpGlideUrlLoader.TIMEOUT, 3000)
                .into(
                    ImageLoadTarget(service, data, bundle, pendingIntent)
                )
        } else {
            service.sendNotification(data, null, bundle, pendingIntent)
        }
        // This is logged right after the post is started, and that post may still be pending if an
        // image is loading.
        runCatching {
            AnalyticsLogger.logEventPairs(
                "ik_feature_fcm_track",
                false,
                Pair("action", "track"),
                Pair("status", "active"),
                Pair("notify_send_id", data["notify_send_id"].orEmpty())
            )
        }
    }
}
