/*
 * Passes the result of one banner load to a pending AdLoadCallback held in a shared Ref. On
 * success, the adapter wraps the MaxAdView and the result is stored in loadedAdRef before the
 * callback is told. On either outcome the Ref is then set to null, so any later result through
 * this listener reaches no callback.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.applovin.mediation.ads.MaxAdView
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdSizeDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadResultListener
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class BannerLoadListener(
    private val adapter: AppLovinMaxAdapter,
    private val loadedAdRef: Ref.ObjectRef<IKSdkBaseLoadedAd?>,
    private val priority: Int,
    private val adUnit: IKAdUnitDto,
    private val callbackRef: Ref.ObjectRef<AdLoadCallback?>,
    private val scope: CoroutineScope,
    private val placement: String,
    private val adSize: IKAdSizeDto
) : AdLoadResultListener {

    override fun onAdLoaded(adObject: Any?) {
        // The cast throws ClassCastException if the loader reports anything other than a
        // MaxAdView.
        val ad = adObject as MaxAdView
        adapter.log("loadCoreAd onAdLoaded")
        loadedAdRef.element = adapter.showAdWithAdObject(priority, ad, adUnit)
        callbackRef.element?.onAdLoaded(adapter, scope, loadedAdRef.element as IKSdkBaseLoadedAd, placement, adSize)
        callbackRef.element = null
    }

    override fun onAdLoadFailed(error: IKAdError) {
        adapter.log("loadCoreAd onAdFailedToLoad, $error")
        callbackRef.element?.onAdLoadFailed(adapter, error, placement)
        callbackRef.element = null
    }
}
