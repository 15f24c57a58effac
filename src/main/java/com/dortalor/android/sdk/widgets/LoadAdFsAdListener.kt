/*
 * Relays controller callbacks for the full-screen widget ad onto the widget's uiScope, where the
 * WidgetAdListener is called. On a successful show, it hides the shimmer and attaches the ad view
 * first; on a failure, it also records a show_failed event.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.sdk.ik_sdk.analytics.AnalyticsLogger
import com.dortalor.sdk.ik_sdk.widget.SdkShowAdListener
import com.dortalor.sdk.ik_sdk.widget.WidgetAdListener
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LoadAdFsAdListener(
    private val widgetCore: IKWidgetAdViewCore,
    private val adListener: WidgetAdListener,
    private val placementName: String,
) : SdkShowAdListener {

    override fun onAdClick() {
        widgetCore.uiScope.launch(Dispatchers.Main) {
            adListener.onAdClick()
        }
    }

    /**
     * Hiding the shimmer and setting the ad view come before onAdShowed, so the listener sees the
     * ad in place.
     */
    override fun onAdShowed(adData: IKSdkBaseLoadedAd<*>) {
        widgetCore.uiScope.launch {
            widgetCore.hideShimmer()
            widgetCore.setCcAdView(adData)
            adListener.onAdShowed()
        }
    }

    override fun onAdShowFail(error: IKAdError) {
        widgetCore.uiScope.launch(Dispatchers.Main) {
            adListener.onAdShowFail(error)
        }
        // Tracking runs at once on the caller's thread, outside the launched coroutine, so it can
        // happen before the listener is told.
        AnalyticsLogger.trackAdEvent(
            "native_full",
            "show_failed",
            placementName,
            "error_code" to error.code.toString(),
            "message" to error.message
        )
    }
}
