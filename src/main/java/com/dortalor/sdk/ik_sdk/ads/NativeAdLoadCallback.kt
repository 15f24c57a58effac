package com.dortalor.sdk.ik_sdk.ads

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adloading.AdLoadResultHandler
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class NativeAdLoadCallback(
    private val loadedAdRef: Ref.ObjectRef<IKSdkBaseLoadedAd?>,
    private val loader: MaxAdapter,
    private val adIndex: Int,
    private val adUnit: IKAdUnitDto,
    private val resultHandlerRef: Ref.ObjectRef<AdLoadResultHandler?>,
    private val scope: CoroutineScope,
    private val adUnitId: String
) :  AdLoadCallback {

    override fun onLoaded(result: Any) {
        // Throws ClassCastException unless the result is a NativeAdHolder.
        var holder = result as NativeAdHolder
        val ad = this.loadedAdRef
        ad.element = this.loader.createLoadedAd(this.adIndex, holder, this.adUnit)
        this.resultHandlerRef.element?.onAdLoaded(this.loader, this.scope, this.loadedAdRef.element, this.adUnitId, null)
        // This is a one-shot handoff: later results find the handler null and are dropped.
        this.resultHandlerRef.element = null
    }

    override fun onLoadFailed(error: IKAdError) {
        this.resultHandlerRef.element?.onAdLoadFailed(this.loader, error, this.adUnitId)
        this.resultHandlerRef.element = null
    }

}
