/*
 * Abstract native ad loader built on AdLoadTracker: subclasses supply loading and the showing of
 * an already loaded ad, while showAd is an optional hook that is empty by default.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.widgets.IkmDisplayWidgetAdView
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import kotlinx.coroutines.CoroutineScope

abstract class NativeAdLoader(adNetwork: AdNetwork) :
    AdLoadTracker(adNetwork) {
    @JvmField
    var type: String = "native"

    /**
     * adType reads type, so with the default the key is "native_" plus keySuffix; reassigning type
     * changes both adType and adKey.
     */
    override val adKey: String
        get() = "${adType}_${keySuffix}"

    abstract fun loadAd(
        coroutineScope: CoroutineScope,
        screen: String,
        unitId: String,
        listener : WidgetShowEventListener
    )

    override val adType: String
        get() = type

    open fun showAd(
        coroutineScope: CoroutineScope,
        screen: String,
        scriptName: String,
        adObject: IkmDisplayWidgetAdView,
        showAdListener: WidgetShowEventListener
    ) {
    }

    abstract fun showLoadedAd(
        loadedAd: IKSdkBaseLoadedAd<*>,
        screen: String,
        unitId: String,
        showAdListener: WidgetShowEventListener
    )
}
