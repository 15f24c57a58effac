package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdError

/**
 * Passes error to host.showListener. It does nothing when none is set.
 */
class NotifyShowFailLambda(private val host: WidgetAdController, private val error: IKAdError): suspend () -> Unit {
    override suspend fun invoke() {
        val l = host.showListener
        if (l != null) l.onAdShowFail(error)
    }
}
