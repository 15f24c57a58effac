/*
 * Bridges show callbacks to a CompletableDeferred so that a coroutine can await whether the ad
 * became ready (true) or failed to show (false). Every event still goes unchanged to the wrapped
 * listener. Shown, clicked and error events leave the deferred pending.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import kotlinx.coroutines.CompletableDeferred

internal class DeferredShowListener(
    private val deferred: CompletableDeferred<Any?>,
    private val listener: WidgetShowEventListener
) : WidgetShowEventListener {
    override fun onAdShown(scriptName: String, adNetworkName: String) {
        listener.onAdShown(scriptName, adNetworkName)
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        listener.onAdClicked(scriptName, adNetworkName)
    }

    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
        listener.onAdError(error, scriptName, adNetworkName)
    }

    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        // Completed before forwarding. A CompletableDeferred keeps only its first value, so a
        // later ready or fail event cannot change the result.
        deferred.complete(true)
        listener.onAdReady(adData, scriptName, adNetworkName)
    }

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        deferred.complete(false)
        listener.onAdShowFail(error, scriptName, adNetworkName)
    }
}
