/*
 * Takes the result of a banner load and passes it once to the shared load handler. On success, it
 * builds the loaded-ad record from the view, the unit and the start time, stores it in loadedAdRef
 * for the ref's other holders, and reports it. On failure, it reports the error. Either way
 * callbackRef is cleared, so any later call reaches no handler.
 */
package com.dortalor.sdk.ik_sdk.ads2

import com.google.android.gms.ads.admanager.AdManagerAdView
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback as AdLoadCallbackHandler
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class AdManagerBannerLoadCallback(
    private val cacheManager: BaseAdSizeLoader,
    private val loadedAdRef: Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>,
    private val startTime: Long,
    private val adUnit: IKAdUnitDto,
    private val callbackRef: Ref.ObjectRef<AdLoadCallbackHandler?>,
    private val scope: CoroutineScope,
    private val screen: String,
) : AdLoadCallback<AdManagerAdView>{


    override fun onAdLoaded(result: AdManagerAdView) {
        cacheManager.log("loadCoreAd onAdLoaded")
        loadedAdRef.element = cacheManager.buildLoadedAd(result, adUnit, startTime)
        callbackRef.element?.onLoaded(cacheManager, loadedAdRef.element!!, screen)
        callbackRef.element = null
    }

    override fun onAdFailedToLoad(error: IKAdError) {
        cacheManager.log("loadCoreAd onAdFailedToLoad, $error")
        callbackRef.element?.onLoadFailed(cacheManager, error, screen)
        callbackRef.element = null
    }

}
