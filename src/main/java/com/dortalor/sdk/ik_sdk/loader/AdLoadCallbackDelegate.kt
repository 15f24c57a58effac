package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener4
import kotlinx.coroutines.CompletableDeferred

/**
 * Wraps a callback and settles the deferred with true on load or false on failure. It is completed
 * before forwarding, so the awaiter is released even if the delegate throws. The first completion
 * wins.
 */
internal class AdLoadCallbackDelegate(
    private val deferred: CompletableDeferred<Boolean>,
    private val delegate: AdLoadCallback
) : AdEventListener4 {

    override fun a(adData: IKSdkBaseLoadedAd, scriptName: String, adNetworkName: String) {
        deferred.complete(true)
        delegate.a(adData, scriptName, adNetworkName)
    }

    override fun b(error: IKAdError, scriptName: String, adNetworkName: String) {
        deferred.complete(false)
        delegate.b(error, scriptName, adNetworkName)
    }

    /**
     * These events are forwarded without touching the deferred.
     */
    override fun a(scriptName: String, adNetworkName: String) {
        delegate.a(scriptName, adNetworkName)
    }

    override fun b(scriptName: String, adNetworkName: String) {
        delegate.b(scriptName, adNetworkName)
    }

    override fun a(error: IKAdError, scriptName: String, adNetworkName: String) {
        delegate.a(error, scriptName, adNetworkName)
    }

}
