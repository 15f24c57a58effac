/*
 * Turns an AdMob native-ad result into the SDK's loaded-ad object and forwards success or failure
 * to the shared result handler. The handler is used at most once, because each path clears it
 * after use.
 */
package com.dortalor.sdk.ik_sdk.adloader

import com.google.android.gms.ads.nativead.NativeAd
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback as AdLoadResultHandler
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal class NativeAdLoadCallback(
    private val adHolder:      Ref.ObjectRef<IKSdkBaseLoadedAd<*>?> ,
    private val network:       AdMobNativeFullLoader,
    private val startTime:     Long,
    private val adUnit:        IKAdUnitDto,
    private val callbackHolder: Ref.ObjectRef<AdLoadResultHandler?>,
    private val scope:         CoroutineScope,
    private val unitId:        String,
) : AdLoadCallback<Any> {
    override fun onAdLoaded(ad: Any) {
        // The cast throws if anything other than a NativeAd is passed. The built object is also
        // stored in adHolder, which the event listener shares.
        val dto = network.buildLoadedAd(ad as NativeAd, adUnit, startTime)
        adHolder.element = dto
        callbackHolder.element?.onLoaded(network, dto, unitId)
        // Clearing the handler turns any later success or failure call into a no-op.
        callbackHolder.element = null
    }

    override fun onAdFailedToLoad(error: IKAdError) {
        callbackHolder.element?.onLoadFailed(network, error, unitId)
        callbackHolder.element = null
    }
}
