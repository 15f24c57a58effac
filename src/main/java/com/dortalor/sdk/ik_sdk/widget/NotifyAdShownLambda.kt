package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

/**
 * Reports the show to host.showWidgetAdListener. It does nothing when none is set.
 */
class NotifyAdShownLambda(private val host: IKWidgetAdViewCore): suspend () -> Unit {
    override suspend fun invoke() {
        val l = host.showWidgetAdListener
        if (l != null) l.onAdShowed()
    }
}
