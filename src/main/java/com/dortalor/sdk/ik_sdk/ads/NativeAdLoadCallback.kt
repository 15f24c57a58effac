/*
 * Receives a native load outcome and has the loader build a loaded-ad record from the
 * NativeAdHolder. It stores that record in the shared ref and passes it to the result handler.
 * Failures go straight to the handler. After either call the handler ref is nulled, so a repeated
 * callback reaches no handler.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback as AdLoadResultHandler
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class NativeAdLoadCallback(
    private val loadedAdRef: Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>,
    private val loader: MaxAdapter,
    private val adIndex: Long,
    private val adUnit: IKAdUnitDto,
    private val resultHandlerRef: Ref.ObjectRef<AdLoadResultHandler?>,
    private val scope: CoroutineScope,
    private val adUnitId: String
) :  AdLoadCallback<NativeAdHolder> {

    override fun onAdLoaded(result: NativeAdHolder) {
        var holder = result
        val ad = this.loadedAdRef
        // Stored before notifying, so the handler and any other holder of this ref see the same
        // record.
        ad.element = this.loader.buildLoadedAd(holder, this.adUnit, this.adIndex)
        this.resultHandlerRef.element?.onLoaded(this.loader, this.loadedAdRef.element, this.adUnitId)
        this.resultHandlerRef.element = null
    }

    override fun onAdFailedToLoad(error: IKAdError) {
        this.resultHandlerRef.element?.onLoadFailed(this.loader, error, this.adUnitId)
        this.resultHandlerRef.element = null
    }

}
