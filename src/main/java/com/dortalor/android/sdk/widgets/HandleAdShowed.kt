/*
 * Shows a loaded ad: hides the shimmer, puts the ad into the core's view, then tells the listener.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd

internal suspend fun handleAdShowed(
    core: IKWidgetAdViewCore,
    ad: IKSdkBaseLoadedAd<*>,
    listener: IKShowWidgetAdListener,
) {
    core.hideShimmer()
    core.setCcAdView(ad)
    listener.onAdShowed()
}
