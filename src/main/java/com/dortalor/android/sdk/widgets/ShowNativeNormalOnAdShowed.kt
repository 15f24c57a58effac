/*
 * Finishes a native show in a fixed order: it hides the shimmer, hands the ad to the core, then
 * tells the listener.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

internal class ShowNativeNormalOnAdShowed(
    private val core: IKWidgetAdViewCore,
    private val ad: IKSdkBaseLoadedAd<*>,
    private val listener: IKShowWidgetAdListener
) {

    suspend operator fun invoke() {
        core.hideShimmer()
        core.setCcAdView(ad)
        listener.onAdShowed()
    }

}
