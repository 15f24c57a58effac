/*
 * After a three-second wait, hides the countdown text and shows the ad image. Any exception thrown
 * while changing visibility is discarded.
 */
package com.dortalor.sdk.ik_sdk.countdown

import android.widget.ImageView
import android.widget.TextView

internal class WidgetAdSwitchCoroutine(
    private val widget: InterAdDialogFragment,
    private val timeText: TextView?,
    private val adImage: ImageView?
) {
    suspend fun run() {
        kotlinx.coroutines.delay(3000L)
        try {
            timeText?.visibility = android.view.View.GONE
            adImage?.visibility = android.view.View.VISIBLE
        } catch (e: Throwable) {}
    }
}
