/*
 * Pairs a loaded native ad with the loader that fetched it, so later steps can use both together.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader

data class NativeAdHolder(
    val loader: MaxNativeAdLoader,
    val adData: MaxAd
) {
    override fun toString(): String = "IkObjectNativeMax(loader=$loader, adData=$adData)"
}
