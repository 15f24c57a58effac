/*
 * After a successful show, it hides the shimmer and keeps the loaded ad on the core as ccAdView,
 * then notifies the listener, so the view is updated before the callback runs.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd

private suspend fun onAdShowedCoroutine(
    core: IKWidgetAdViewCore,
    loadedAd: IKSdkBaseLoadedAd<*>,
    sdkAdListener: IKShowWidgetAdListener
) {
    core.hideShimmer()
    core.ccAdView = loadedAd
    sdkAdListener.onAdShowed()
}
