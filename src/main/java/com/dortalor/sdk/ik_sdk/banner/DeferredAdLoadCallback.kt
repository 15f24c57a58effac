/*
 * Bridges listener events to a coroutine waiting on deferred: onAdReady completes it with true and
 * onAdShowFail with false, each before forwarding the same event to delegate. Clicks, shown and
 * error events only forward, so a waiter stays suspended until one of the two outcomes arrives.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import kotlinx.coroutines.CompletableDeferred

class DeferredAdLoadCallback(
    val deferred: CompletableDeferred<Any?>,
    val delegate: WidgetShowEventListener
) : WidgetShowEventListener {

    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        // CompletableDeferred keeps its first value, so a later ready or fail still forwards but
        // no longer changes the awaited result.
        deferred.complete(true)
        delegate.onAdReady(adData, scriptName, adNetworkName)
    }

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        deferred.complete(false)
        delegate.onAdShowFail(error, scriptName, adNetworkName)
    }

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
