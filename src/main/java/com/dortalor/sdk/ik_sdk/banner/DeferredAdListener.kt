/*
 * Bridges widget show callbacks to a CompletableDeferred so a coroutine can await whether the ad
 * became ready. Readiness completes it with true and a show failure with false, and every callback
 * is still forwarded to the delegate.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import kotlinx.coroutines.CompletableDeferred

internal class DeferredAdListener(
    private val deferred: CompletableDeferred<Boolean>,
    private val delegate: WidgetShowEventListener
) : WidgetShowEventListener {

    override fun onAdReady(
        adData: IKSdkBaseLoadedAd<*>,
        scriptName: String,
        adNetworkName: String
    ) {
        // complete has no effect once the deferred is already done, so whichever of ready or
        // show-fail arrives first fixes the awaited value.
        deferred.complete(true)
        delegate.onAdReady(adData, scriptName, adNetworkName)
    }

    override fun onAdShowFail(
        error: IKAdError,
        scriptName: String,
        adNetworkName: String
    ) {
        deferred.complete(false)
        delegate.onAdShowFail(error, scriptName, adNetworkName)
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        delegate.onAdShown(scriptName, adNetworkName)
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        delegate.onAdClicked(scriptName, adNetworkName)
    }

    override fun onAdError(
        error: IKAdError,
        scriptName: String,
        adNetworkName: String
    ) {
        delegate.onAdError(error, scriptName, adNetworkName)
    }
}
