/*
 * Implements IKShowWidgetAdListener by updating the controller's loading flags and then forwarding
 * each callback to the controller's showWidgetAdListener on uiScope. After forwarding, it records
 * a tracked event where one applies and lazily logs a label under "loadAdFS". A successful show
 * sets the ad as loaded and not loading.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class WidgetShowListener2(
    private val controller: IKWidgetAdViewCore,
    private val placement: String
) : IKShowWidgetAdListener {
    override fun onAdShowed() {
        controller.run {
            this.isAdLoaded = true
            this.isAdLoading = false
            // Each forward runs under its own SupervisorJob, outside uiScope's Job; a null
            // listener is skipped.
            uiScope.launch(SupervisorJob()) {
                showWidgetAdListener?.onAdShowed()
            }
        }
        controller.trackEvent("showed", placement)
        controller.logEvent("loadAdFS") {
            showedLabel()
        }
    }

    override fun onAdClick() {
        controller.uiScope.launch(SupervisorJob()) {
            controller.showWidgetAdListener?.onAdClick()
        }
        controller.logEvent("loadAdFS") {
            onAdClickLabel()
        }
    }

    override fun onAdShowFail(error: IKAdError) {
        controller.run {
            // With keepShowing set, a failed show leaves an earlier ad marked as loaded.
            if (!this.keepShowing) {
                this.isAdLoaded = false
            }
            this.isAdLoading = false
            uiScope.launch(SupervisorJob()) {
                showWidgetAdListener?.onAdShowFail(error)
            }
        }
        controller.trackEvent(
            "show_failed",
            placement,
            "error_code" to "${error.code}",
            "message" to error.message
        )
        controller.logEvent("loadAdFS") {
            describeShowFailure(error)
        }
    }

    companion object {
        fun onAdClickLabel() = "onAdClick"

        fun showedLabel() = "showed"

        fun describeShowFailure(e: IKAdError) = "showFail: $e"
    }
}
