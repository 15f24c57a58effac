package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.sdk.ik_sdk.coroutines.launchWithSupervisorJob

internal class WidgetShowListener(
    private val adView: WidgetAdController,
    private val adFormatName: String
) : IKShowWidgetAdListener {

    override fun onAdShowFail(error: IKAdError) {
        // With keepReady set, a failed show keeps an ad that was already ready marked ready.
        if (!adView.keepReady) {
            adView.isReady = false
        }
        adView.isLoading = false
        // No dispatcher is passed here, unlike WidgetAdShowListener, which posts to Main.
        adView.scope.launchWithSupervisorJob { adView.listener?.onAdShowFail(error) }
        adView.trackEvent(
            "show_failed",
            adFormatName,
            "error_code" to error.code.toString(),
            "message" to error.message
        )

        adView.log("showWithDisplayAdView") { "showFail error: $error" }
    }

    override fun onAdShowed() {
        adView.isReady = true
        adView.isLoading = false
        adView.scope.launchWithSupervisorJob { adView.listener?.onAdShowed() }
        // This event is tagged with screenName, while show_failed uses adFormatName.
        adView.trackEvent("showed", adView.screenName)

        adView.log("showWithDisplayAdView") { "showed" }
    }

    override fun onAdClick() {
        adView.scope.launchWithSupervisorJob { adView.listener?.onAdClick() }
        adView.log("showWithDisplayAdView") { "onAdClick" }
    }
}
