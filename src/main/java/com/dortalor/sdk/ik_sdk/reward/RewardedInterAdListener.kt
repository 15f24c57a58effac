/*
 * Turns full-screen events for a rewarded interstitial into calls on the app's
 * RewardedAdShowListener, analytics events and log lines. The jobRef it holds is the same Ref that
 * RewardedInterController.loadRewardInter gives to ShowAdFlow. Once the ad shows, closes or fails
 * to show, the Job stored there is cancelled. The same three events also update the controller's
 * showing flag, true on show and false on close or failure. Click, impression and reward events go
 * to a fresh RewardState from newTrackingListener on every call, so no tracking state carries over
 * between events.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener
import com.dortalor.sdk.ik_sdk.adevents.RewardedAdShowListener
import com.dortalor.sdk.ik_sdk.adloading.AdController
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

/**
 * Listener implementation for rewarded interstitial ads
 */
internal class RewardedInterAdListener(
    private val listener: RewardedAdShowListener,
    private val jobRef: Ref.ObjectRef<Job?>
) : FullScreenAdEventListener() {
    
    /**
     * Only forwards to a new tracking listener; the app listener is not told about clicks.
     */
    override fun reportClicked(adNetworkName: String, screen: String, scriptName: String, adUUID: String) {
        RewardedInterController.newTrackingListener().reportClicked(adNetworkName, screen, scriptName, adUUID)
    }
    
    override fun reportImpression(adNetworkName: String, screen: String, scriptName: String, adUUID: String) {
        RewardedInterController.newTrackingListener().reportImpression(adNetworkName, screen, scriptName, adUUID)
        RewardedInterController.runLogged("showAds") { "$screen, onAdImpression" }
    }
    
    /**
     * The app hears about the reward before the tracking listener records it.
     */
    override fun reportRewarded(adNetworkName: String, screen: String, scriptName: String, adUUID: String) {
        listener.onAdsRewarded()
        RewardedInterController.newTrackingListener().reportRewarded(adNetworkName, screen, scriptName, adUUID)
    }
    
    /**
     * The showing flag is set and the Job is cancelled before onAdsShowed runs. So by the time the
     * app reacts, the controller already counts the ad as on screen.
     */
    override fun reportShowed(adNetworkName: String, screen: String, scriptName: String, positionScreen: Int, adUUID: String) {
        RewardedInterController.setAdShowing(true)
        RewardedInterController.runLogged("showAds") { "$screen, onAdReady" }
        AdController.cancelJob(jobRef.element)
        listener.onAdsShowed()
        // ifBlank turns whitespace-only values into "", so blank and empty fields report the same
        // way. recall_ad is always "no" on this path.
        AdTracker.trackAdEvent(
            "rewarded_inter",
            "showed",
            screen.ifBlank { "" },
            "ad_network" to adNetworkName.ifBlank { "" },
            "script_name" to scriptName.ifBlank { "" },
            "ad_custom_id" to adUUID,
            "recall_ad" to "no"
        )
    }
    
    /**
     * The flag is cleared first, so the controller no longer counts the ad as on screen once the
     * app is told it was dismissed.
     */
    override fun reportClosed(adNetworkName: String, screen: String, scriptName: String, adUUID: String) {
        RewardedInterController.setAdShowing(false)
        AdController.cancelJob(jobRef.element)
        AdTracker.trackAdEvent(
            "rewarded_inter",
            "closed",
            screen.ifBlank { "" },
            "ad_network" to adNetworkName.ifBlank { "" },
            "script_name" to scriptName.ifBlank { "" },
            "ad_custom_id" to adUUID,
            "recall_ad" to "no"
        )
        // The closed event is tracked before the app is notified, so it is recorded even if
        // onAdsDismiss throws.
        listener.onAdsDismiss()
        RewardedInterController.runLogged("showAds") { "$screen, onAdDismissed" }
    }
    
    override fun reportShowFailed(adNetworkName: String, screen: String, scriptName: String, error: IKAdError) {
        RewardedInterController.setAdShowing(false)
        RewardedInterController.runLogged("showAds") { "$screen, onAdShowFailed $error" }
        AdController.cancelJob(jobRef.element)
        listener.onAdsShowFail(error)
        // Unlike showed and closed, this event carries error_code instead of ad_custom_id and
        // recall_ad.
        AdTracker.trackAdEvent(
            "rewarded_inter",
            "show_failed",
            screen.ifBlank { "" },
            "ad_network" to adNetworkName.ifBlank { "" },
            "script_name" to scriptName.ifBlank { "" },
            "error_code" to error.code.toString()
        )
    }
}
