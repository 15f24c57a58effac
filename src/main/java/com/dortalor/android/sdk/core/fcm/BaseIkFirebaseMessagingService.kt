package com.dortalor.android.sdk.core.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.dortalor.sdk.ik_sdk.coroutines.FcmFeatureFlag
import com.dortalor.sdk.ik_sdk.notification.BigPictureStyleLoader
import com.dortalor.sdk.ik_sdk.notification.FcmMessageHandler
import com.dortalor.sdk.ik_sdk.notification.LargeIconLoader
import com.dortalor.sdk.ik_sdk.notification.NotificationPoster
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.NotificationParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import kotlin.math.sqrt

/**
 * The app's push-message service: FCM hands every message to the SDK's [FcmMessageHandler], which shows a message
 * with a title itself ([sendNotification]) and hands the rest to [handleIntentSdk].
 */
abstract class BaseIkFirebaseMessagingService : FirebaseMessagingService() {
    /** Where image loads post their notification. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun handleIntent(intent: Intent) {
        // FCM calls this off the main thread and expects the message handled on return.
        runBlocking { FcmMessageHandler(intent, this@BaseIkFirebaseMessagingService).handle(this) }
    }

    open fun handleIntentSdk(intent: Intent) {
    }

    /** The screen that a tapped push opens; the app names its splash. */
    open fun splashActivityClass(): Class<*>? = null

    /** Shows a mapped push ([data] keys "ik_hp_ntf_*") on the "fcm_channel_id" channel; a tap opens [intent] with the message's extras. */
    fun sendNotification(data: Map<String, Any?>?, bitmap: Bitmap?, extras: Bundle?, intent: Intent?) {
        if (data == null || intent == null) return
        extras?.let { intent.putExtras(it) }
        val pendingIntent = PendingIntent.getActivity(
            this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel("fcm_channel_id", "FCM", NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val builder = NotificationCompat.Builder(this, "fcm_channel_id")
            .setSmallIcon(FcmFeatureFlag.resolveNotificationIcon(NotificationParams(extras ?: Bundle()), this))
            .setContentTitle(data["ik_hp_ntf_title"] as? String)
            .setContentText(data["ik_hp_ntf_des"] as? String)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
        if (bitmap != null) {
            LargeIconLoader(this, bitmap, builder).load()
            BigPictureStyleLoader(this, bitmap, builder).load()
        }
        NotificationPoster(manager, builder.build()).post()
    }

    /** [bitmap] scaled down so that it holds at most [maxBytes] bytes; null if scaling fails. */
    fun resizeToMaxBytes(bitmap: Bitmap, maxBytes: Int): Bitmap? = runCatching {
        if (bitmap.byteCount <= maxBytes) return@runCatching bitmap
        val scale = sqrt(maxBytes.toDouble() / bitmap.byteCount)
        Bitmap.createScaledBitmap(
            bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true
        )
    }.getOrNull()
}
