/*
 * Bridges AppLovin MAX interstitial events to the adapter: a load builds a loaded-ad wrapper into
 * a shared Ref and reports it once through the load callback, while a load failure reports the
 * error once and detaches this listener. Hidden, clicked and display-failed events go to the
 * loaded ad's listener, else the adapter's.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class MaxInterstitialListener(
    private val adManager: MaxInterstitialAdapter,
    private val loadedAdRef: Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>,
    private val adType: Int,
    private val interstitialAd: MaxInterstitialAd,
    private val adUnit: IKAdUnitDto,
    private val loadCallbackRef: Ref.ObjectRef<AdLoadCallback?>,
    private val scope: CoroutineScope,
    private val placementId: String
): MaxAdListener {
    override fun onAdLoaded(ad: MaxAd) {
        adManager.log("loadCoreAd onAdLoaded")
        // The timestamp records load time; the stored wrapper is what later show events look up
        // for their listener.
        loadedAdRef.element = (adManager.buildLoadedAd(interstitialAd, adUnit, System.currentTimeMillis()))
        loadCallbackRef.element?.onLoaded(adManager, loadedAdRef.element, placementId)
        // Nulling the shared callback makes it one-shot, so a second load or failure event is not
        // reported.
        loadCallbackRef.element = null
    }

    override fun onAdDisplayed(ad: MaxAd) {

    }

    override fun onAdHidden(ad: MaxAd) {
        (loadedAdRef.element?.listener ?: adManager.listener)?.onAdHidden(adManager.adNetwork.value)
        // Drops the per-ad listener after hiding, so later events fall back to the adapter's
        // listener.
        loadedAdRef.element?.listener = null
    }

    override fun onAdClicked(ad: MaxAd) {
        (loadedAdRef.element?.listener ?: adManager.listener)?.onAdClicked(adManager.adNetwork.value)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        adManager.log("loadCoreAd onAdFailedToLoad, $adUnitId")
        loadCallbackRef.element?.onLoadFailed(adManager, IKAdError(error), placementId)
        loadCallbackRef.element = null
        interstitialAd.setListener(null) // reset listener
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        (loadedAdRef.element?.listener ?: adManager.listener)?.onAdShowFailed(adManager.adNetwork.value, IKAdError(error))
    }
}
