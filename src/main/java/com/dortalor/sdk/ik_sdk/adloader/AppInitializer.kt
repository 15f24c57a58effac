/*
 * Shows one rewarded ad from the loader. It asks loadAds for ads and picks the first, and reports
 * a show failure if there is none. Otherwise it attaches the paid-event listener and a full-screen
 * callback, then shows the ad on the given activity. The reward callback passes the earned reward
 * on to the event listener.
 */
package com.dortalor.sdk.ik_sdk.adloader

import android.app.Activity
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener
import kotlinx.coroutines.CoroutineScope

internal class AppInitializer(
    private val loader: AdMobAdLoader,
    private val eventListener: FullScreenAdEventListener,
    private val key: String,
    private val activity: Activity
) {

    suspend fun CoroutineScope.invoke() {
        val ad: IKSdkBaseLoadedAd<*>? = loader.loadAds(false, 8).firstOrNull()
        if (ad == null || ad.loadedAd as RewardedAd? == null) {
            loader.log("not valid Ad")
            // An empty result or a null ad both end here with NOT_VALID_ADS_TO_SHOW, and nothing
            // is shown.
            eventListener.reportShowFailed(loader.adKey, key, AdScriptName.getShowValue(), IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW))
            return
        }
        (ad.loadedAd as RewardedAd?)?.setOnPaidEventListener(loader.createPaidEventListener(ad.loadedAd as RewardedAd, key))
        // Both listeners are attached before show is called, so the paid and full-screen events of
        // this showing reach them.
        loader.log("showAd start show")
        (ad.loadedAd as RewardedAd?)?.setFullScreenContentCallback(RewardedFullScreenCallback(loader, eventListener, key, ad))
        (ad.loadedAd as RewardedAd?)?.show(activity) { item ->
            reportReward(eventListener, loader, key, ad, item)
        }
    }

    companion object {

        private fun reportReward(
            eventListener: FullScreenAdEventListener,
            loader: AdMobAdLoader,
            key: String,
            ad: IKSdkBaseLoadedAd<*>,
            item: RewardItem
        ) {
            eventListener.reportRewarded(loader.adKey, key, AdScriptName.getShowValue(ad.adPriority), ad.uuid)
        }
    }
}
