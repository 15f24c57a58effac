package com.dortalor.sdk.ik_sdk.adloader

import com.google.android.gms.ads.nativead.NativeAd
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adloading.AdLoadResultHandler
import com.dortalor.sdk.ik_sdk.loader.AdHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class NativeLoadCallback(
    private val adHolder: Ref.ObjectRef<IKSdkBaseLoadedAd?>,
    private val loader: AdMobLoader2,
    private val adType: Int,
    private val adUnitDto: IKAdUnitDto,
    private val callbackRef: Ref.ObjectRef<AdLoadResultHandler?>,
    private val scope: CoroutineScope,
    private val adUnitId: String
) : AdLoadCallback {

    override fun onLoaded(ad: Any) {
        // Throws ClassCastException unless the ad is a NativeAd.
        adHolder.element = loader.createLoadedAd(adType, ad as NativeAd, adUnitDto)
        // No size object is passed for native ads.
        callbackRef.element?.onLoaded(loader, scope, adHolder.element, adUnitId, null)
        callbackRef.element = null
        // Runs after the handler is cleared, and logs even when no handler was set.
        AdHelper.logAdEvent(adHolder.element, adUnitDto.label)
    }

    override fun onFailed(error: IKAdError) {
        callbackRef.element?.onFailed(loader, error, adUnitId)
        callbackRef.element = null
    }
}
