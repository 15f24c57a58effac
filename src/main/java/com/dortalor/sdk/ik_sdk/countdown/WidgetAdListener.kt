/*
 * Handles widget ad events. When the ad shows, it hides the loading indicator inside the
 * container. When showing fails, it hides the countdown text and shows the ad image instead.
 * Clicks are ignored.
 */
package com.dortalor.sdk.ik_sdk.countdown

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

internal class WidgetAdListener(
    private val container: android.view.View?,
    private val timeText: android.widget.TextView?,
    private val adImage: android.widget.ImageView?
) : IKShowWidgetAdListener {
    override fun onAdClick() {}
    override fun onAdShowed() {
        container?.findViewById<android.view.View?>(com.dortalor.android.sdk.R.id.interAd_loadingAds)?.visibility = android.view.View.GONE
    }
    override fun onAdShowFail(error: IKAdError) {
        // Any exception thrown by these view updates is discarded.
        kotlin.runCatching {
            timeText?.visibility = android.view.View.GONE
            adImage?.visibility = android.view.View.VISIBLE
        }
    }
}
