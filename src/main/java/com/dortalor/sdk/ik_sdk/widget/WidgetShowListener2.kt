package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Show-side listener. Each event updates the controller flags, notifies on the controller scope,
 * and schedules a "loadAdFS" action.
 */
internal class WidgetShowListener2(
    private val controller: AdShowManager,
    private val placement: String
) : IKShowWidgetAdListener {
    override fun onAdShowed() {
        controller.run {
            this.isShowing = true
            this.isLoading = false
            // Passing a new SupervisorJob detaches this job from the scope's job. A failure here
            // does not cancel the scope, and cancelling the scope does not cancel this job.
            scope.launch(SupervisorJob()) {
                notifyAdShown()
            }
        }
        controller.logEvent("showed", placement)
        controller.scheduleAction("loadAdFS") {
            showedLabel()
        }
    }

    override fun onAdClick() {
        controller.scope.launch(SupervisorJob()) {
            controller.notifyAdClick()
        }
        controller.scheduleAction("loadAdFS") {
            onAdClickLabel()
        }
    }

    override fun onAdShowFail(error: IKAdError) {
        controller.run {
            // A persistent controller keeps isShowing true after a failed show.
            if (!this.isPersistent) {
                this.isShowing = false
            }
            this.isLoading = false
            scope.launch(SupervisorJob()) {
                notifyAdShowFail(error)
            }
        }
        controller.logEvent(
            "show_failed",
            placement,
            "error_code" to "${error.code}",
            "message" to error.message
        )
        controller.scheduleAction("loadAdFS") {
            describeShowFailure(error)
        }
    }

    companion object {
        fun onAdClickLabel() = "onAdClick"

        fun showedLabel() = "showed"

        fun describeShowFailure(e: IKAdError) = "showFail: $e"
    }
}
