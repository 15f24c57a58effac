package com.dortalor.sdk.ik_sdk.adloader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener4

/**
 * Forwards only impression and click events, tagged with this ad unit. All other events are
 * dropped.
 */
class AdEventForwarder(
    private val listener: AdEventListener4,
    private val adUnitId: String,
    private val loader: AdLoader2
) : AdEventListener {

    override fun onLoaded(adNetwork: String) {}

    override fun onFailed(adNetwork: String, error: IKAdError) {}

    override fun onImpression(adNetwork: String) {
        // The adNetwork argument is ignored in favour of the loader's own network.
        listener.onImpression(adUnitId, loader.adNetwork)
    }

    override fun onClicked(adNetwork: String) {
        listener.onClick(adUnitId, loader.adNetwork)
    }

    override fun onClosed(adNetwork: String) {}

    override fun onOpened(adNetwork: String) {}
}
