/*
 * Copies a widget ad's show results onto IKWidgetAdViewCore. It updates the loading and loaded
 * flags, sends each event to the view's showWidgetAdListener in uiScope, then tracks and logs it.
 * Each send gets a new SupervisorJob as its parent, so an exception there does not cancel
 * uiScope's job.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class WidgetShowListener(
    private val adView: IKWidgetAdViewCore,
    private val adFormatName: String
) : IKShowWidgetAdListener {

    override fun onAdShowFail(error: IKAdError) {
        // With keepShowing set, a failure leaves isAdLoaded unchanged; otherwise it is cleared.
        if (!adView.keepShowing) {
            adView.isAdLoaded = false
        }
        adView.isAdLoading = false
        adView.uiScope.launch(SupervisorJob()) { adView.showWidgetAdListener?.onAdShowFail(error) }
        // The failure is tracked under adFormatName, while the showed event uses screenName.
        adView.trackEvent(
            "show_failed",
            adFormatName,
            "error_code" to error.code.toString(),
            "message" to error.message
        )

        adView.logEvent("showWithDisplayAdView") { "showFail error: $error" }
    }

    override fun onAdShowed() {
        adView.isAdLoaded = true
        adView.isAdLoading = false
        adView.uiScope.launch(SupervisorJob()) { adView.showWidgetAdListener?.onAdShowed() }
        adView.trackEvent("showed", adView.screenName)

        adView.logEvent("showWithDisplayAdView") { "showed" }
    }

    override fun onAdClick() {
        adView.uiScope.launch(SupervisorJob()) { adView.showWidgetAdListener?.onAdClick() }
        adView.logEvent("showWithDisplayAdView") { "onAdClick" }
    }
}
