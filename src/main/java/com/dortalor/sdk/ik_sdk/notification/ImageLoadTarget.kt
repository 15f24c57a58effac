/*
 * Glide target that turns a finished bitmap load into a push notification built by the service.
 */
package com.dortalor.sdk.ik_sdk.notification

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dortalor.android.sdk.core.fcm.BaseIkFirebaseMessagingService
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class ImageLoadTarget(
    private val service: BaseIkFirebaseMessagingService,
    private val data: Map<String, Any?>?,
    private val extras: Bundle?,
    private val intent: Intent?,
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // A new SupervisorJob becomes the coroutine's parent in place of the scope's job, so a
        // failure in sendNotification does not cancel the scope.
        service.scope.launch(SupervisorJob()) {
            service.sendNotification(data, resource, extras, intent)
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {

    }

    /**
     * A failed load still sends the notification, only with a null image.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        service.scope.launch(SupervisorJob()) {
            service.sendNotification(data, null, extras, intent)
        }
    }
}
