package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener

/** The network's answer to one unit's request, passed on to [loadListener] under the loader's key. */
class AdLoadCallback(
    private val adSlot: String,
    private val dto: IKAdUnitDto,
    private val loadListener: AdLoadListener,
) {
    /** The request has gone out. */
    fun bind(loader: AdLoadTracker, tag: String) {
        loader.log("loadCoreAd requested ${dto.adUnitId} $tag")
    }

    fun onLoaded(loader: AdLoadTracker, ad: IKSdkBaseLoadedAd<*>?, tag: String) {
        loader.log("loadCoreAd onAdLoaded $tag")
        loadListener.onAdLoaded(adSlot, ad)
    }

    fun onLoadFailed(loader: AdLoadTracker, error: IKAdError, tag: String) {
        loader.log("loadCoreAd onAdFailedToLoad $tag $error")
        loadListener.onAdFailedToLoad(adSlot, error)
    }
}
