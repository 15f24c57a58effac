/*
 * Attaches a bitmap resized by the service to a notification builder as its big picture style, or
 * returns null when resizing fails.
 */
package com.dortalor.sdk.ik_sdk.notification

import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import com.dortalor.android.sdk.core.fcm.BaseIkFirebaseMessagingService

class BigPictureStyleLoader(
    private val service: BaseIkFirebaseMessagingService,
    private val bitmap: Bitmap,
    private val builder: NotificationCompat.Builder
) {
    fun load(): NotificationCompat.Builder? {
        // The limit passed is 1,000 × 1,024 = 1,024,000.
        val resized = service.resizeToMaxBytes(bitmap, 1_000 * 1_024)
        return if (resized != null) {
            val bigPictureStyle = NotificationCompat.BigPictureStyle()
            bigPictureStyle.bigPicture(resized)
            // setStyle returns the same builder, so the caller gets back the builder it passed in.
            builder.setStyle(bigPictureStyle)
        } else null
    }
}
