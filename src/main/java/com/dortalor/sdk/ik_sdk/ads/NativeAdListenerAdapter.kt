/*
 * Adapts the generic ad event interface for a widget display by forwarding only the shown event,
 * tagged with the placement given at construction, and ignoring every other event.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener

class NativeAdListenerAdapter(
    private val callback: WidgetShowEventListener,
    private val placement: String,
    private val owner: AdapterCore
) : AdEventListener {

    override fun onAdStarted(adNetwork: String) {}
    override fun onAdLoaded(adNetwork: String) {}
    override fun onAdShown(adNetwork: String) {
        // The owner's network name is reported, not the adNetwork argument this method receives.
        callback.onAdShown(placement, owner.adNetworkName)
    }
    override fun onAdDismissed(adNetwork: String) {}
    override fun onAdFailed(adNetwork: String, error: IKAdError) {}
    override fun onAdHidden(adNetwork: String) {}
}
