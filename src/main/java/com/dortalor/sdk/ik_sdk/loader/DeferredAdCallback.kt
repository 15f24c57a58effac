/*
 * Adapts a NativeAdEventCallback to WidgetShowEventListener, completing a Boolean deferred with
 * the load outcome and forwarding every event unchanged.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import kotlinx.coroutines.CompletableDeferred

class DeferredAdCallback(
    private val deferred: CompletableDeferred<Boolean>,
    private val delegate: NativeAdEventCallback
) : WidgetShowEventListener {
    /**
     * The deferred is completed before the delegate runs, so an awaiting caller sees true even if
     * the delegate throws.
     */
    override fun onLoadSuccess(adData: IKSdkBaseLoadedAd, scriptName: String, adNetworkName: String) {
        deferred.complete(true)
        delegate.onLoadSuccess(adData, scriptName, adNetworkName)
    }

    /**
     * complete has no effect once the deferred is done, so only the first load result decides the
     * awaited value; later results still reach the delegate.
     */
    override fun onLoadFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        deferred.complete(false)
        delegate.onLoadFail(error, scriptName, adNetworkName)
    }

    /**
     * Show-stage events never touch the deferred.
     */
    override fun onAdShown(scriptName: String, adNetworkName: String) {
        delegate.onAdShown(scriptName, adNetworkName)
    }

    override fun onAdClosed(scriptName: String, adNetworkName: String) {
        delegate.onAdClosed(scriptName, adNetworkName)
    }

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        delegate.onAdShowFail(error, scriptName, adNetworkName)
    }
}
