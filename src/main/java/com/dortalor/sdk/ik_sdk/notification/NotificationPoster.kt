/*
 * Posts a notification under the fixed id 899896, so each post replaces the one this class posted
 * before.
 */
package com.dortalor.sdk.ik_sdk.notification

import android.app.Notification
import android.app.NotificationManager

class NotificationPoster(
    private val manager: NotificationManager,
    private val notification: Notification
) {
    fun post() {
        manager.notify(899896, notification)
    }
}
