/*
 * Receives the raw banner load outcome and turns it into a result for the handler held in
 * callbackRef. On success the AdView is wrapped by buildLoadedAd with the unit config and start
 * time. The wrapped ad is stored in adHolder, so other listeners that share that holder can reach
 * it.
 */
package com.dortalor.sdk.ik_sdk.adloader

import com.google.android.gms.ads.AdView
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback as AdLoadResultHandler
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class BannerLoadCallback(
    private val loader: AdMobBannerLoader,
    private val adHolder: Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>,
    private val startTime: Long,
    private val adUnitDto: IKAdUnitDto,
    private val callbackRef: Ref.ObjectRef<AdLoadResultHandler?>,
    private val scope: CoroutineScope,
    private val adNetwork: String,
) : AdLoadCallback<Any> {

    override fun onAdLoaded(ad: Any) {
        val adView = ad as AdView
        loader.log("loadCoreAd onAdLoaded")
        adHolder.element = loader.buildLoadedAd(adView, adUnitDto, startTime)
        callbackRef.element?.onLoaded(loader, adHolder.element, adNetwork)
        // Nulling the handler after one delivery means a repeated load or failure event is not
        // reported twice.
        callbackRef.element = null
    }

    override fun onAdFailedToLoad(error: IKAdError) {
        loader.log("loadCoreAd onAdFailedToLoad, $error")
        callbackRef.element?.onLoadFailed(loader, error, adNetwork)
        callbackRef.element = null
    }
}
