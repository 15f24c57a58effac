/*
 * Starts the first full-screen ad for the "start" slot while a timeout coroutine runs beside it.
 * run launches ShowTimeoutCoroutine in the caller's scope and pairs that job with the listener in
 * a CancelOnDismissCallback, and every outcome below reports through that wrapper. For kind "open"
 * it reads the remote open-ad detail and either fails with NO_DATA_TO_LOAD_AD or DISABLE_SHOW, or
 * passes the ad to AdController. For any other kind it shows a ready interstitial through
 * AdManager if there is one, and otherwise falls back to the same open-ad checks. Each path writes
 * one EventTracker line built from the companion's text helpers.
 */
package com.dortalor.sdk.ik_sdk.config2

import android.app.Activity
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.sdk.ik_sdk.ads4.AdCallbackDispatcher
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import com.dortalor.sdk.ik_sdk.ads5.AdController
import com.dortalor.sdk.ik_sdk.adevents.AdsListener
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShowFirstAdCoroutine(
    private val kind: String,
    private val activity: Activity,
    private val listener: AdsListener
) {
    suspend fun run(scope: CoroutineScope) {
        // The timeout job starts before any check, so it is already running when a failure path
        // returns early.
        val timeoutJob = scope.launch { ShowTimeoutCoroutine(listener).run(scope) }
        val wrapper = CancelOnDismissCallback(listener, timeoutJob)
        
        if (kind == "open") {
            val detail = RemoteConfigManager.adRepository.value?.getProdOpenDetail("start")
            // A null repository and a missing detail both end up here, so both are reported as
            // NO_DATA_TO_LOAD_AD.
            if (detail == null) {
                wrapper.onAdsShowFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
                EventTracker.log("runningShowFirstAd") { describeNoData() }
                return
            }
            // enable is compared with true, so a null value counts as disabled, the same as false.
            if (detail.enable != true) {
                wrapper.onAdsShowFail(IKAdError(IKSdkErrorCode.DISABLE_SHOW))
                EventTracker.log("runningShowFirstAd") { describeDisable() }
                return
            }
            AdController.showAd(activity, "start", AdCallbackDispatcher(wrapper))
            EventTracker.log("runningShowFirstAd") { describeShowAppOpen() }
        } else {
            // Readiness is checked only here; if no interstitial is ready, control falls through
            // to the open-ad checks below.
            if (AdManager.checkReady(IKAdFormat.INTER, false)) {
                AdManager.showFullScreenAd(activity, "start", AdCallbackDispatcher(wrapper), true, null)
                EventTracker.log("runningShowFirstAd") { describeShowInterstitial() }
                return
            }
            val detail = RemoteConfigManager.adRepository.value?.getProdOpenDetail("start")
            if (detail == null) {
                wrapper.onAdsShowFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
                EventTracker.log("runningShowFirstAd") { describeNoData() }
                return
            }
            if (detail.enable != true) {
                wrapper.onAdsShowFail(IKAdError(IKSdkErrorCode.DISABLE_SHOW))
                EventTracker.log("runningShowFirstAd") { describeDisable() }
                return
            }
            AdController.showAd(activity, "start", AdCallbackDispatcher(wrapper))
            EventTracker.log("runningShowFirstAd") { describeShowAppOpen() }
        }
    }

    /**
     * Fixed log texts, passed to EventTracker.log inside lambdas.
     */
    companion object {
        fun describeShowInterstitial(): String = "showInterstitialAdCore run"
        fun describeShowAppOpen(): String = "showAppOpenAdCore run"
        fun describeDisable(): String = "error DISABLE_SHOW"
        fun describeNoData(): String = "error NO_DATA_TO_LOAD_AD"
    }
}
