/*
 * Sets a bitmap resized by the service as a builder's large icon and returns the builder, or null
 * when resizing fails.
 */
package com.dortalor.sdk.ik_sdk.notification

import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import com.dortalor.android.sdk.core.fcm.BaseIkFirebaseMessagingService

class LargeIconLoader(
    private val service: BaseIkFirebaseMessagingService,
    private val bitmap: Bitmap,
    private val builder: NotificationCompat.Builder
) {
    fun load(): NotificationCompat.Builder? {
        // The limit passed is 80 × 1024 = 81,920, far below the big picture limit.
        val resized = service.resizeToMaxBytes(bitmap, 80 * 1024)
        return if (resized != null) {
            builder.setLargeIcon(resized)
            builder
        } else null
    }
}
