package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

import com.dortalor.android.sdk.data.dto.pub.IKAdError

/**
 * Passes error to host.showWidgetAdListener. It does nothing when none is set.
 */
class NotifyShowFailLambda(private val host: IKWidgetAdViewCore, private val error: IKAdError): suspend () -> Unit {
    override suspend fun invoke() {
        val l = host.showWidgetAdListener
        if (l != null) l.onAdShowFail(error)
    }
}
