/*
 * Turns a banner load result into a loaded-ad record and hands it to a one-shot result handler. On
 * success the loader wraps the MaxAdView with its index and unit, the record goes into the shared
 * ref, and then it is reported. On failure the error is logged and reported. Both paths clear the
 * handler ref afterwards, so only the first outcome reaches the handler.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.applovin.mediation.ads.MaxAdView
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adloading.AdLoadResultHandler
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class CoreAdLoadCallback(
    private val loadedAdRef: Ref.ObjectRef<IKSdkBaseLoadedAd<MaxAdView>?>,
    private val loader: MaxAdapter2,
    private val adIndex: Int,
    private val adUnit: IKAdUnitDto,
    private val resultHandlerRef: Ref.ObjectRef<AdLoadResultHandler?>,
    private val scope: CoroutineScope,
    private val adUnitId: String
) :  AdLoadCallback {
    override fun onLoaded(result: Any) {
        // A result of any other type throws here, before the ref is touched.
        val adView = result as MaxAdView
        val ad = this.loadedAdRef
        ad.element = this.loader.createLoadedAd(this.adIndex, adView, this.adUnit)
        this.resultHandlerRef.element?.onAdLoaded(this.loader, this.scope, this.loadedAdRef.element, this.adUnitId, null)
        this.loader.log("loadCoreAd onAdLoaded")
        this.resultHandlerRef.element = null
    }

    override fun onLoadFailed(error: IKAdError) {
        this.loader.logError("loadCoreAd onAdFailedToLoad, " + error)
        this.resultHandlerRef.element?.onAdLoadFailed(this.loader, error, this.adUnitId)
        this.resultHandlerRef.element = null
    }
}
