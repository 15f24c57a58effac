package com.dortalor.sdk.ik_sdk.ads

import android.app.Activity
import com.applovin.mediation.ads.MaxRewardedAd
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener

/**
 * Shows the controller's loaded rewarded ad in [activity]. Reports a show failure to
 * [analytics] when there is no valid ad, otherwise attaches the show listener and
 * waits for the showing to be handled.
 */
internal suspend fun showRewardedAd(
    controller: MaxRewardedAdapter,
    analytics: FullScreenAdEventListener,
    placement: String,
    activity: Activity
) {
    // A null result, or a loaded object with no MaxRewardedAd inside, takes the failure path
    // below.
    val iKSdkBaseLoadedAd = controller.loadAds(false, 8).firstOrNull()
    val rewardedAd = iKSdkBaseLoadedAd?.loadedAd as MaxRewardedAd?
    if (iKSdkBaseLoadedAd == null || rewardedAd == null) {
        controller.log("not valid Ad")
        // No ad priority is known here, so the default show value is reported.
        analytics.reportShowFailed(
            controller.adKey,
            placement,
            AdScriptName.getShowValue(),
            IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW)
        )
        return
    }
    (iKSdkBaseLoadedAd.loadedAd as MaxRewardedAd?)?.setRevenueListener(controller.createRevenueListener(placement, analytics))
    controller.log("showAd start show")
    // The listener is wired in before showAd, so callbacks fired during the show find it.
    val listener = RewardedShowListener(analytics, controller, placement, iKSdkBaseLoadedAd)
    iKSdkBaseLoadedAd.listener = listener
    // currentAd lets ShowErrorListener route failures when it has no event listener.
    controller.listener = iKSdkBaseLoadedAd.listener
    (iKSdkBaseLoadedAd.loadedAd as MaxRewardedAd?)?.showAd(activity)
    // Suspends until the controller has handled this showing.
    controller.removeAd(iKSdkBaseLoadedAd)
}
