/*
 * On invoke, hides the core's shimmer and stores loadedAd in ccAdView before calling onAdShowed,
 * so the listener runs with the ad already set on the core.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

internal class ReCallShowed4(
    private val adViewCore: IKWidgetAdViewCore,
    private val loadedAd: IKSdkBaseLoadedAd<*>,
    private val showListener: IKShowWidgetAdListener,
) {

    operator fun invoke(){
        adViewCore.hideShimmer()
        adViewCore.ccAdView = loadedAd
        showListener.onAdShowed()
    }
}
