package com.dortalor.sdk.ik_sdk.widget

/**
 * Reports the show to host.showListener. It does nothing when none is set.
 */
class NotifyAdShownLambda(private val host: WidgetAdController): suspend () -> Unit {
    override suspend fun invoke() {
        val l = host.showListener
        if (l != null) l.onAdShowed()
    }
}
