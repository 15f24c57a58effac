package com.dortalor.sdk.ik_sdk.widget

/**
 * Forwards a click to host.showListener. It does nothing when none is set.
 */
class NotifyAdClickLambda(private val host: WidgetAdController): suspend () -> Unit {
    override suspend fun invoke() {
        val l = host.showListener
        if (l != null) l.onAdClick()
    }
}
