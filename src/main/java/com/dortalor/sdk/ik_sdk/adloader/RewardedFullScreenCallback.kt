package com.dortalor.sdk.ik_sdk.adloader

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The events of a shown rewarded (or rewarded interstitial) ad, reported to [listener] under the loader's key for
 * [screen]; the ad leaves the loader's ready ads once it is on screen. Written from the loaders' show halves.
 */
class RewardedFullScreenCallback(
    private val loader: AdLoadTracker,
    private val listener: FullScreenAdEventListener,
    private val screen: String,
    private val ad: IKSdkBaseLoadedAd<*>,
) : FullScreenContentCallback() {
    private val scriptName = AdScriptName.getShowValue(ad.adPriority)

    override fun onAdShowedFullScreenContent() {
        CoroutineScope(Dispatchers.Default).launch { loader.removeAd(ad) }
        listener.reportShowed(loader.adKey, screen, scriptName, ad.adPriority, ad.uuid)
    }

    override fun onAdImpression() {
        listener.reportImpression(loader.adKey, screen, scriptName, ad.uuid)
    }

    override fun onAdClicked() {
        listener.reportClicked(loader.adKey, screen, scriptName, ad.uuid)
    }

    override fun onAdDismissedFullScreenContent() {
        listener.reportClosed(loader.adKey, screen, scriptName, ad.uuid)
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        listener.reportShowFailed(loader.adKey, screen, scriptName, IKAdError(error))
    }
}
