/*
 * Adapts ad events for one ad unit to a widget show listener and forwards clicks only; completion,
 * display, hide, reward and show-failure events are accepted and dropped.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener

class LoaderAdListener constructor(
    private val eventListener: WidgetShowEventListener,
    private val adUnitId: String, private val loader: MaxAdapter
) : AdEventListener {

    override fun onAdClicked(adNetwork: String) {
        // The network name comes from the loader, not from the adNetwork argument.
        this.eventListener.onAdClicked(this.adUnitId, this.loader.adNetwork.value)
    }

    override fun onAdCompleted(adNetwork: String) {
    }
    override fun onAdDisplayed(adNetwork: String) {
    }
    override fun onAdHidden(adNetwork: String) {
    }
    override fun onAdRewarded(adNetwork: String) {
    }
    override fun onAdShowFailed(
        adNetwork: String,
        error: IKAdError
    ) {
    }
}
