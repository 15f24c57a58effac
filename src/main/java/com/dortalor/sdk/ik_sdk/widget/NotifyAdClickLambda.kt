package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

/**
 * Forwards a click to host.showWidgetAdListener. It does nothing when none is set.
 */
class NotifyAdClickLambda(private val host: IKWidgetAdViewCore): suspend () -> Unit {
    override suspend fun invoke() {
        val l = host.showWidgetAdListener
        if (l != null) l.onAdClick()
    }
}
