/*
 * Turns per-ad display events into widget callbacks: impressions become onAdShown and clicks
 * become onAdClicked, both tagged with the fixed ad unit id; show failures and hides are dropped.
 */
package com.dortalor.sdk.ik_sdk.adloader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener

class AdEventForwarder(
    private val listener: WidgetShowEventListener,
    private val adUnitId: String,
    private val loader: AdMobBannerLoader
) : AdEventListener {

    override fun onAdShowFailed(adNetwork: String, error: IKAdError) {}

    override fun onAdDisplayed(adNetwork: String) {
        // The adNetwork argument is ignored, and the loader's network value is read at the moment
        // of the event.
        listener.onAdShown(adUnitId, loader.adNetwork.value)
    }

    override fun onAdClicked(adNetwork: String) {
        listener.onAdClicked(adUnitId, loader.adNetwork.value)
    }

    override fun onAdHidden(adNetwork: String) {}
}
