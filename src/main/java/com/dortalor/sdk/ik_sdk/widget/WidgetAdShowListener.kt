package com.dortalor.sdk.ik_sdk.widget

import android.util.Log
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.sdk.ik_sdk.coroutines.launchWithSupervisorJob
import kotlinx.coroutines.Dispatchers

/**
 * Listener for the recall path. Every event it tracks is tagged with recall_ad=yes.
 */
internal class WidgetAdShowListener(
    private val adView: WidgetAdController
) : IKShowWidgetAdListener {

    override fun onAdShowFail(error: IKAdError) {
        adView.log("reCallLoadAd") { "onAdShowFail error: $error" }
        adView.isLoading = false
        // Failure and showed callbacks are posted to Main, but click passes no dispatcher.
        adView.scope.launchWithSupervisorJob(Dispatchers.Main) { adView.listener?.onAdShowFail(error) }
        adView.trackEvent(
            "show_failed",
            adView.screenName,
            "recall_ad" to "yes",
            "error_code" to error.code.toString(),
            "message" to error.message
        )
    }

    override fun onAdShowed() {
        Log.d("IkmWidgetAdView", "onAdReady")
        // Only a successful show sets isReady. A failure clears isLoading and leaves isReady
        // unchanged.
        adView.isReady = true
        adView.isLoading = false
        adView.scope.launchWithSupervisorJob(Dispatchers.Main) { adView.listener?.onAdShowed() }
        adView.trackEvent("showed", adView.screenName, "recall_ad" to "yes")
    }

    override fun onAdClick() {
        adView.log("reCallLoadAd") { "onAdClick" }
        adView.scope.launchWithSupervisorJob {
            adView.listener?.onAdClick()
        }
    }
}
