/*
 * The native counterpart of the banner load callback. It wraps a loaded NativeAd with the loader's
 * buildLoadedAd, stores it in the shared adHolder, and reports success or failure once to the
 * handler in callbackRef.
 */
package com.dortalor.sdk.ik_sdk.adloader

import com.google.android.gms.ads.nativead.NativeAd
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback as AdLoadResultHandler
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class NativeLoadCallback(
    private val adHolder: Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>,
    private val loader: AdMobNativeLoader,
    private val startTime: Long,
    private val adUnitDto: IKAdUnitDto,
    private val callbackRef: Ref.ObjectRef<AdLoadResultHandler?>,
    private val scope: CoroutineScope,
    private val adUnitId: String
) : AdLoadCallback<Any> {

    override fun onAdLoaded(ad: Any) {
        adHolder.element = loader.buildLoadedAd(ad as NativeAd, adUnitDto, startTime)
        // The ad unit id is passed as the third argument. Clearing the reference afterwards keeps
        // a second event from reaching the handler.
        callbackRef.element?.onLoaded(loader, adHolder.element, adUnitId)
        callbackRef.element = null
    }

    override fun onAdFailedToLoad(error: IKAdError) {
        // As on success, the handler is cleared after this report, so a failure arriving after a
        // load, or a repeated failure, is ignored.
        callbackRef.element?.onLoadFailed(loader, error, adUnitId)
        callbackRef.element = null
    }
}
