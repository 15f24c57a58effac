/*
 * Wraps a WidgetShowEventListener so that onAdReady settles a CompletableDeferred with true and
 * onAdShowFail settles it with false, letting a coroutine await the load outcome. Every callback
 * is still forwarded unchanged to the wrapped listener.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import kotlinx.coroutines.CompletableDeferred

internal class AdLoadCallbackDelegate(
    private val deferred: CompletableDeferred<Boolean>,
    private val delegate: WidgetShowEventListener
) : WidgetShowEventListener {

    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        // complete has no effect once the deferred is settled, so whichever of ready or show-fail
        // arrives first decides the awaited value.
        deferred.complete(true)
        delegate.onAdReady(adData, scriptName, adNetworkName)
    }

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        deferred.complete(false)
        delegate.onAdShowFail(error, scriptName, adNetworkName)
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        delegate.onAdShown(scriptName, adNetworkName)
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        delegate.onAdClicked(scriptName, adNetworkName)
    }

    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
        delegate.onAdError(error, scriptName, adNetworkName)
    }

}
