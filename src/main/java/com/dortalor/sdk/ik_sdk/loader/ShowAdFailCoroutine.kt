package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener

/** A unit's load failed at [controller]'s network: its show fails with the load's error. Written from its caller. */
internal class ShowAdFailCoroutine(
    private val controller: NativeAdLoader,
    private val scriptName: String,
    private val adNetworkName: String,
    private val listener: WidgetShowEventListener,
    private val error: IKAdError,
) {
    fun run() {
        controller.log("showAd load fail $error")
        listener.onAdShowFail(error, scriptName, adNetworkName)
    }
}
