/*
 * Forwards full-screen events of a shown rewarded interstitial to a FullScreenAdEventListener.
 * Each event carries the manager's network name or placement, the ad unit id, a show value derived
 * from the ad's priority and, for most events, the ad's uuid. Showing and dismissal toggle the
 * manager's ad-showing flag, and a failed show resets its loading state. Dismissal also detaches
 * this callback and the paid-event listener from the underlying ad.
 */
package com.dortalor.sdk.ik_sdk.ads2

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener

class RewardedInterstitialShowCallback(
    val manager: AdManagerRewardedInterstitialLoader,
    val listener: FullScreenAdEventListener,
    val adUnitId: String,
    val loadedAd: IKSdkBaseLoadedAd<*>
) : FullScreenContentCallback() {

    override fun onAdClicked() {
        super.onAdClicked()
        manager.log("showAdOnAdClicked")
        listener.onAdClicked(manager.adNetworkName, adUnitId, AdScriptName.getShowValue(loadedAd.adPriority), loadedAd.uuid)
    }

    override fun onAdDismissedFullScreenContent() {
        // The showing flag is cleared first, before logging or notifying.
        manager.setAdShowing(false)
        manager.log("showAdOnAdDismissedFullScreenContent")
        // The listener is told before both callbacks are removed from the ad, so it cannot receive
        // later events from this object.
        listener.onAdDismissed(manager.adNetworkName, adUnitId, AdScriptName.getShowValue(loadedAd.adPriority), loadedAd.uuid)
        (loadedAd.loadedAd as RewardedInterstitialAd?)?.fullScreenContentCallback = null
        (loadedAd.loadedAd as RewardedInterstitialAd?)?.onPaidEventListener = null
    }

    /**
     * Unlike the other events, a failure reports getPlacement() instead of adNetworkName, carries
     * no uuid and leaves the showing flag unchanged.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        manager.resetLoading()
        listener.onAdShowFailed(
            manager.getPlacement(), adUnitId,
            AdScriptName.getShowValue(loadedAd.adPriority), IKAdError(adError)
        )
        manager.logMessage("showAd onAdFailedToShowFullScreenContent error:$adError ")
    }

    override fun onAdImpression() {
        manager.log("showAdOnAdImpression")
        listener.onAdImpression(manager.adNetworkName, adUnitId, AdScriptName.getShowValue(loadedAd.adPriority), loadedAd.uuid)
    }

    override fun onAdShowedFullScreenContent() {
        // The ad is marked as showing before the listener runs, so anything the listener queries
        // already sees it as showing.
        manager.setAdShowing(true)
        manager.log("showAdOnAdShowedFullScreenContent")
        listener.onAdShowed(
            manager.adNetworkName, adUnitId, AdScriptName.getShowValue(loadedAd.adPriority),
            loadedAd.adPriority, loadedAd.uuid
        )
    }
}
