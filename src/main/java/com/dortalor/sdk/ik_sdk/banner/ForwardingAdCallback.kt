/*
 * Passes ready, click, shown and error events to delegate unchanged but drops show failures, so
 * the wrapped listener never learns through this object that a show failed.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener

class ForwardingAdCallback(
    val delegate: WidgetShowEventListener
) : WidgetShowEventListener {

    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        delegate.onAdReady(adData, scriptName, adNetworkName)
    }

    /**
     * Empty body: a show failure reaching this object produces no call on delegate and no log.
     */
    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) = Unit

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        delegate.onAdClicked(scriptName, adNetworkName)
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        delegate.onAdShown(scriptName, adNetworkName)
    }

    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
        delegate.onAdError(error, scriptName, adNetworkName)
    }
}
