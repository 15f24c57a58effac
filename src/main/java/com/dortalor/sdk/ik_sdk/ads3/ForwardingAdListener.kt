/*
 * Wraps a WidgetShowEventListener and passes ready, shown, clicked and show-fail events straight
 * to the delegate with their arguments unchanged. onAdError is the exception: its body is empty,
 * so errors reported there never reach the delegate. Show failures arriving through onAdShowFail
 * are still forwarded.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener

internal class ForwardingAdListener(private val delegate: WidgetShowEventListener) : WidgetShowEventListener {
    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        delegate.onAdReady(adData, scriptName, adNetworkName)
    }

    override fun onAdError(e: IKAdError, scriptName: String, adNetworkName: String) {
        // empty
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        delegate.onAdShown(scriptName, adNetworkName)
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        delegate.onAdClicked(scriptName, adNetworkName)
    }

    override fun onAdShowFail(e: IKAdError, scriptName: String, adNetworkName: String) {
        delegate.onAdShowFail(e, scriptName, adNetworkName)
    }
}
