package com.dortalor.sdk.ik_sdk.adloader

import com.google.android.gms.ads.AdView
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdSizeDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adloading.AdLoadResultHandler
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Turns a banner load result into a loaded ad and hands it to the result handler once.
 */
class BannerLoadCallback(
    private val loader: AdLoader2,
    private val adHolder: Ref.ObjectRef<IKSdkBaseLoadedAd?>,
    private val adType: Int,
    private val adUnitDto: IKAdUnitDto,
    private val callbackRef: Ref.ObjectRef<AdLoadResultHandler?>,
    private val scope: CoroutineScope,
    private val adNetwork: String,
    private val currentAdSizeDto: IKAdSizeDto
) : AdLoadCallback {

    override fun onLoaded(ad: Any) {
        // Throws ClassCastException if anything other than an AdView is passed.
        val adView = ad as AdView
        loader.logDebug("loadCoreAd onAdLoaded")
        // The holder is filled before the handler runs, so the handler receives this ad.
        adHolder.element = loader.createLoadedAd(adType, adView, adUnitDto)
        callbackRef.element?.onLoaded(loader, scope, adHolder.element, adNetwork, currentAdSizeDto)
        // Cleared so repeated events reach the handler at most once.
        callbackRef.element = null
    }

    override fun onFailed(error: IKAdError) {
        AdLoader2.log(loader, "loadCoreAd onAdFailedToLoad, $error")
        callbackRef.element?.onFailed(loader, error, adNetwork)
        callbackRef.element = null
    }
}
