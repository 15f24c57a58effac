package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.sdk.ik_sdk.coroutines.BlockRunner
import com.dortalor.sdk.ik_sdk.coroutines.DispatchedBlockRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Turns widget show results into manager state, manager callbacks, events and load-action logs.
 */
class ShowWidgetAdListener(
    private val manager: AdShowManager,
    private val screenName: String
) : IKShowWidgetAdListener {

    override fun onAdShowFail(error: IKAdError) {
        with(manager) {
            // While locked, the showing flag is kept; loading is cleared either way.
            if (!isLocked) {
                isAdShowing = false
            }
            isLoading = false
            // The failure callback is dispatched on the main thread.
            scope.launch(SupervisorJob() + Dispatchers.Main, block = DispatchedBlockRunner {
                onShowFailed(error)
            })
            logEvent(
                "show_failed",
                screenName,
                Pair("error_code", "${error.code}"),
                Pair("message", error.message)
            )
            runLoadAction("loadAd") {
                "screen = $screenName, show fail: $error"
            }
        }
    }

    override fun onAdShowed() {
        with(manager) {
            // Both flags are set before callbacks run, so they see the showing state.
            isAdShowing = true
            isLoading = false
            scope.launch(SupervisorJob(), block = BlockRunner {
                onAdShowed()
            })
            logEvent(
                "showed",
                screenName
            )
            runLoadAction("loadAd") {
                "screen = $screenName, showed"
            }
        }
    }

    override fun onAdClick() {
        with(manager) {
            scope.launch(SupervisorJob(), block = BlockRunner {
                onAdClick()
            })
            runLoadAction("loadAd") {
                "screen = $screenName, onAdClick"
            }
        }
    }
}
