/*
 * Shows the loader's first returned rewarded ad. If none is usable, it reports a show failure and
 * stops; otherwise it attaches a paid-event listener and a full-screen callback, shows the ad and
 * reports earned rewards through the companion helper.
 */
package com.dortalor.sdk.ik_sdk.ads2

import android.app.Activity
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener
import com.dortalor.sdk.ik_sdk.adloader.RewardedFullScreenCallback

/**
 * Action: show a rewarded ad. Sets up the paid-event listener and the full-screen callback,
 * then shows the ad (reports reward when user earns it). Reports show failure if ad invalid.
 */
class RewardedShowAction(
    private val manager: AdManagerRewardLoader,
    private val listener: FullScreenAdEventListener,
    private val placement: String,
    private val activity: Activity,
) {
    suspend fun run() {
        // Only the first ad returned by the loader is used; an empty result leaves ad null.
        val ad = manager.loadAds(false, 8).firstOrNull()
        val loadedAd = ad?.loadedAd as RewardedAd?
        if (ad == null || loadedAd == null) {
            manager.log("not valid Ad")
            // A null ad or null loaded ad ends here with a NOT_VALID_ADS_TO_SHOW failure, and
            // nothing is shown.
            listener.reportShowFailed(
                manager.adKey, placement, AdScriptName.getShowValue(),
                IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW)
            )
            return
        }

        loadedAd.onPaidEventListener = manager.createPaidEventListener(loadedAd, placement)
        manager.log("showAd start show")

        // Both listeners are attached before show so that events raised during display reach them.
        loadedAd.fullScreenContentCallback = RewardedFullScreenCallback(
            manager, listener, placement, ad
        )

        loadedAd.show(activity) { rewardItem ->
            reportReward(listener, manager, placement, ad, rewardItem)
        }
    }

    companion object {
        fun reportReward(
            listener: FullScreenAdEventListener,
            manager: AdManagerRewardLoader,
            placement: String,
            ad: IKSdkBaseLoadedAd<*>,
            rewardItem: RewardItem,
        ) {
            // The reported script value includes the ad's priority, unlike the failure report
            // above.
            listener.reportRewarded(
                manager.adKey,
                placement,
                AdScriptName.getShowValue(ad.adPriority),
                ad.uuid
            )
        }
    }
}
