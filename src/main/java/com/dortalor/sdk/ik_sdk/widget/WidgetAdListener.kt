/*
 * Receives widget show events, updates the owner's loaded and loading flags, passes each event on
 * to the public listener on the UI scope, and tracks and logs it.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class WidgetAdListener(
    private val owner: IKWidgetAdViewCore,
    private val placement: String
) : IKShowWidgetAdListener {
    override fun onAdClick() {
        // Each notice runs in its own coroutine under a SupervisorJob, so these methods return
        // before the listener is called.
        owner.uiScope.launch(SupervisorJob()) { NotifyAdClickLambda(owner)() }
        owner.logEvent("loadAdFS") { "onAdClick" }
    }

    override fun onAdShowFail(error: IKAdError) {
        // With keepShowing set, an ad already marked loaded stays loaded after a show failure;
        // loading is cleared either way.
        if (!owner.keepShowing) {
            owner.isAdLoaded = false
        }
        owner.isAdLoading = false
        owner.uiScope.launch(SupervisorJob()) { NotifyShowFailLambda(owner, error)() }
        owner.trackEvent("show_failed", placement, Pair("error_code", error.code.toString()), Pair("message", error.message))
        owner.logEvent("loadAdFS") { "showFail: $error" }
    }

    override fun onAdShowed() {
        owner.isAdLoaded = true
        owner.isAdLoading = false
        owner.uiScope.launch(SupervisorJob(), block = NotifyAdShowedLambda(owner))
        owner.trackEvent("showed", placement)
        owner.logEvent("loadAdFS") { "showed" }
    }
}
