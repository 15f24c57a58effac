/*
 * On a collapsible banner show, hides the shimmer and stores the ad in ccAdView before telling the
 * listener, so the view already holds the ad.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd

internal class CollapseBannerShownAction(
    private val adView: IKWidgetAdViewCore,
    private val adData: IKSdkBaseLoadedAd<*>,
    private val listener: IKShowWidgetAdListener
) {
    suspend operator fun invoke() {
        adView.hideShimmer()
        adView.ccAdView = adData
        listener.onAdShowed()
    }
}
