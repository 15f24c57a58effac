/*
 * Turns full-screen ad events into calls on a RewardedAdShowListener, plus showing-state updates,
 * logs and tracked events. Show, show-failure and close events each set RewardAdManager's showing
 * flag and cancel the job held in the shared reference, which loadReward also passes to its
 * loading coroutine. Reward, impression and click events each go to a newly created RewardState,
 * and of these only the reward event also reaches the listener.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener
import com.dortalor.sdk.ik_sdk.adevents.RewardedAdShowListener
import com.dortalor.sdk.ik_sdk.adloading.AdController
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class RewardAdEventForwarder(
    private val callback: RewardedAdShowListener,
    private val jobRef: Ref.ObjectRef<Job?>
) : FullScreenAdEventListener() {

    /**
     * Screen, network and script names that are blank or whitespace are tracked as empty strings,
     * and recall_ad is always sent as no from this path.
     */
    override fun reportShowed(
        adNetworkName: String,
        screen: String,
        scriptName: String,
        adId: Int,
        adUUID: String
    ) {
        RewardAdManager.instance.setAdShowing(true)
        RewardAdManager.logAsync("showAds") { "$screen, onAdReady" }
        AdController.cancelJob(jobRef.element)
        callback.onAdsShowed()
        AdTracker.trackAdEvent(
            "reward", "showed", screen.ifBlank { "" },
            "ad_network" to adNetworkName.ifBlank { "" },
            "script_name" to scriptName.ifBlank { "" },
            "ad_custom_id" to adUUID,
            "recall_ad" to "no",
        )
    }

    /**
     * The ad is marked as not showing before the listener is told, and the numeric error code is
     * tracked as a string.
     */
    override fun reportShowFailed(
        adNetworkName: String,
        screen: String,
        scriptName: String,
        error: IKAdError
    ) {
        RewardAdManager.instance.setAdShowing(false)
        RewardAdManager.logAsync("showAds") { "$screen, onAdShowFailed $error" }
        AdController.cancelJob(jobRef.element)
        callback.onAdsShowFail(error)
        AdTracker.trackAdEvent(
            "reward", "show_failed", screen.ifBlank { "" },
            "ad_network" to adNetworkName.ifBlank { "" },
            "script_name" to scriptName.ifBlank { "" },
            "error_code" to error.code.toString(),
        )
    }

    /**
     * The close is tracked before onAdsDismiss is called and logged only afterwards, so the
     * tracked event is already recorded even if the listener throws.
     */
    override fun reportClosed(
        adNetworkName: String,
        screen: String,
        scriptName: String,
        adUUID: String
    ) {
        RewardAdManager.instance.setAdShowing(false)
        AdController.cancelJob(jobRef.element)
        AdTracker.trackAdEvent(
            "reward", "closed", screen.ifBlank { "" },
            "ad_network" to adNetworkName.ifBlank { "" },
            "script_name" to scriptName.ifBlank { "" },
            "ad_custom_id" to adUUID,
            "recall_ad" to "no",
        )
        callback.onAdsDismiss()
        RewardAdManager.logAsync("showAds") { "$screen, onAdDismissed" }
    }

    /**
     * The listener learns of the reward before the RewardState reports it.
     */
    override fun reportRewarded(
        adNetworkName: String,
        screen: String,
        scriptName: String,
        adUUID: String
    ) {
        callback.onAdsRewarded()
        RewardAdManager.instance.createRewardState().reportRewarded(adNetworkName, screen, scriptName, adUUID)
    }

    /**
     * Impressions never reach the listener, only a fresh RewardState and the log.
     */
    override fun reportImpression(
        adNetworkName: String,
        screen: String,
        scriptName: String,
        adUUID: String
    ) {
        RewardAdManager.instance.createRewardState().reportImpression(adNetworkName, screen, scriptName, adUUID)
        RewardAdManager.logAsync("showAds") { "$screen, onAdImpression" }
    }

    /**
     * Clicks are neither logged nor passed to the listener.
     */
    override fun reportClicked(
        adNetworkName: String,
        screen: String,
        scriptName: String,
        adUUID: String
    ) {
        RewardAdManager.instance.createRewardState().reportClicked(adNetworkName, screen, scriptName, adUUID)
    }
}
