package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.sdk.ik_sdk.coroutines.BlockRunner
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class WidgetAdListener(
    private val owner: WidgetAdController,
    private val placement: String
) : IKShowWidgetAdListener {
    override fun onAdClick() {
        owner.scope.launch(SupervisorJob(), block = BlockRunner(ClickCoroutine(owner)))
        owner.log("loadAdFS") { "onAdClick" }
    }

    override fun onAdShowFail(error: IKAdError) {
        // With keepShowing set, a failed show leaves isShowing unchanged, so an ad already on
        // screen still counts as showing.
        if (!owner.keepShowing) {
            owner.isShowing = false
        }
        // Loading ends on both failure and success.
        owner.isLoading = false
        owner.scope.launch(SupervisorJob(), block = BlockRunner(ShowFailCoroutine(owner, error)))
        owner.trackEvent("show_failed", placement, Pair("error_code", error.code.toString()), Pair("message", error.message))
        owner.log("loadAdFS") { "showFail: $error" }
    }

    override fun onAdShowed() {
        owner.isShowing = true
        owner.isLoading = false
        owner.scope.launch(SupervisorJob(), block = BlockRunner(NotifyAdShowedLambda(owner)))
        owner.trackEvent("showed", placement)
        owner.log("loadAdFS") { "showed" }
    }
}
