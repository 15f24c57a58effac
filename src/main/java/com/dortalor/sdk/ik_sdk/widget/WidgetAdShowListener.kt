/*
 * Copies show results onto an IkmWidgetAdView. It updates the loading and loaded flags, sends each
 * event on to the view's own showWidgetAdListener, and tracks show_failed or showed events tagged
 * recall_ad=yes. Fail and showed callbacks go to Dispatchers.Main through supervised launches in
 * uiScope.
 */
package com.dortalor.sdk.ik_sdk.widget

import android.util.Log
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.launchSupervised
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.launchSupervisedOn
import kotlinx.coroutines.Dispatchers

internal class WidgetAdShowListener(
    private val adView: IkmWidgetAdView
) : IKShowWidgetAdListener {

    override fun onAdShowFail(error: IKAdError) {
        adView.logDebug("reCallLoadAd") { "onAdShowFail error: $error" }
        // On failure only isAdLoading is cleared, and isAdLoaded keeps its earlier value.
        adView.isAdLoading = false
        adView.uiScope.launchSupervisedOn(Dispatchers.Main) { adView.showWidgetAdListener?.onAdShowFail(error) }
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
        adView.isAdLoaded = true
        adView.isAdLoading = false
        adView.uiScope.launchSupervisedOn(Dispatchers.Main) { adView.showWidgetAdListener?.onAdShowed() }
        adView.trackEvent("showed", adView.screenName, "recall_ad" to "yes")
    }

    override fun onAdClick() {
        adView.logDebug("reCallLoadAd") { "onAdClick" }
        // Unlike the other two callbacks, the click is sent on without naming a dispatcher.
        adView.uiScope.launchSupervised {
            adView.showWidgetAdListener?.onAdClick()
        }
    }
}
