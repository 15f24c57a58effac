package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.sysafen.pdf.nomanland.reader.view.dialog.ExitAppAdCallback

/**
 * Hides the shimmer and sets the ad view before onAdShowed, so the callback runs with the ad in
 * place.
 */
internal suspend fun reCallOnAdShowed(widgetCore: IKWidgetAdViewCore, adData: IKSdkBaseLoadedAd, callback: ExitAppAdCallback) {
    widgetCore.hideShimmer()

    widgetCore.setCcAdView(adData)

    callback.onAdShowed()
}
