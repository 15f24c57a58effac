/*
 * Acts as a show listener that a widget ad view can hand to ad code. It updates the view's loaded
 * and loading flags, forwards each event to the view's showWidgetAdListener on its UI scope, and
 * tracks and logs it.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class WidgetAdEventListener(private val adManager: IKWidgetAdViewCore) : IKShowWidgetAdListener {

    companion object {
        fun describeShowFailure(error: IKAdError) = "onAdShowFail error: $error"
        fun describeReady() = "onAdReady"
        fun describeClick() = "onAdClick"
    }

    override fun onAdShowFail(error: IKAdError) {
        // A failed show clears isAdLoaded only when the view is not keeping an earlier ad on
        // screen; loading always ends.
        if (!adManager.keepShowing) adManager.isAdLoaded = false
        adManager.isAdLoading = false
        // Failure is forwarded on Dispatchers.Main, while showed and click use the scope's own
        // dispatcher.
        adManager.uiScope.launch(Dispatchers.Main + SupervisorJob()) {
            adManager.showWidgetAdListener?.onAdShowFail(error)
        }
        adManager.trackEvent("show_failed", adManager.screenName, "error_code" to error.code.toString(), "message" to error.message)
        adManager.logEvent("loadSAWAd") { describeShowFailure(error) }
    }

    override fun onAdShowed() {
        // Loaded is set even when a failure cleared it earlier.
        adManager.isAdLoaded = true
        adManager.isAdLoading = false
        adManager.uiScope.launch(SupervisorJob()) {
            adManager.showWidgetAdListener?.onAdShowed()
        }
        adManager.trackEvent("showed", adManager.screenName)
        adManager.logEvent("loadSAWAd") { describeReady() }
    }

    /**
     * Clicks leave the flags alone and are logged but not tracked.
     */
    override fun onAdClick() {
        adManager.uiScope.launch(SupervisorJob()) {
            adManager.showWidgetAdListener?.onAdClick()
        }
        adManager.logEvent("loadSAWAd") { describeClick() }
    }
}
