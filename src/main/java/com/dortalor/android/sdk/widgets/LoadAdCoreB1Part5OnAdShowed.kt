/*
 * Finishes a successful widget ad show: invoking it hides the core's shimmer, stores the loaded ad
 * in ccAdView and then notifies the listener.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd

 class LoadAdCoreB1Part5OnAdShowed (
    private val core: IKWidgetAdViewCore,
    private val loadedAd: IKSdkBaseLoadedAd<*>,
    private val sdkAdListener: IKShowWidgetAdListener
) {
    operator fun invoke() {
        core.hideShimmer()
        core.ccAdView = loadedAd
        // The listener is notified last, so the core already holds the ad when onAdShowed runs.
        sdkAdListener.onAdShowed()
    }
}
