package com.dortalor.sdk.ik_sdk.adevents

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd

/** Outcome of one ad unit's load at a network loader, named by the loader's key (e.g. "inter_admob"). */
interface AdLoadListener {
    fun onAdLoaded(adNetwork: String, ad: IKSdkBaseLoadedAd<*>?)

    fun onAdFailedToLoad(adNetwork: String, error: IKAdError)
}
