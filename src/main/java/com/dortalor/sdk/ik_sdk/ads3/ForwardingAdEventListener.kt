/*
 * Each forwarding override calls the same method on delegate with identical arguments. The
 * delegate therefore sees onAdReady, onAdShown, onAdClicked and onAdError exactly as they arrive.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener

/**
 * Forwards every event to the wrapped listener except show failures,
 * which are swallowed.
 */
internal class ForwardingAdEventListener(
    private val delegate: WidgetShowEventListener
) : WidgetShowEventListener {
    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) =
        delegate.onAdReady(adData, scriptName, adNetworkName)

    /**
     * No call reaches delegate here, so a caller that holds only the wrapper never learns of a
     * show failure. onAdError still passes through, so other errors stay visible.
     */
    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) { /* intentionally ignored */
    }
    override fun onAdShown(scriptName: String, adNetworkName: String) = delegate.onAdShown(scriptName, adNetworkName)
    override fun onAdClicked(scriptName: String, adNetworkName: String) = delegate.onAdClicked(scriptName, adNetworkName)
    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) = delegate.onAdError(error, scriptName, adNetworkName)
}
