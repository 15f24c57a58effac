/*
 * Completes a successful show by hiding the shimmer, attaching the loaded ad view and then
 * notifying the given listener, in that order.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

internal suspend fun reCallOnAdShowed(widgetCore: IKWidgetAdViewCore, adData: IKSdkBaseLoadedAd<*>, callback: IKShowWidgetAdListener) {
    widgetCore.hideShimmer()

    widgetCore.setCcAdView(adData)

    callback.onAdShowed()
}
