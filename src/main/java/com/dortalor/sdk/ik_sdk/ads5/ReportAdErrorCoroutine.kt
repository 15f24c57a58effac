/*
 * Suspending wrapper that forwards an ad error, with its activity, title and show listener,
 * unchanged to the controller's reporter.
 */
package com.dortalor.sdk.ik_sdk.ads5

import android.app.Activity
import com.dortalor.android.sdk.data.dto.pub.IKAdError

internal suspend fun reportAdErrorCoroutine(
    activity: Activity,
    title: String,
    error: IKAdError,
    fullScreenListener: ShowListenerForwarder
) {
    AdController.reportAdError(activity, title, error, fullScreenListener)
}
