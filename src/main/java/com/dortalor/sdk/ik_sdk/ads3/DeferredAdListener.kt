/*
 * Provides the same one-shot Boolean bridge as DeferredAdCallback, but it is internal and its
 * delegate must be a ForwardingAdEventListener rather than any WidgetShowEventListener.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import kotlinx.coroutines.CompletableDeferred

/**
 * Completes [deferred] with whether the ad became ready (`true`) or failed to show (`false`)
 * and forwards every event to [delegate].
 */
internal class DeferredAdListener(
    private val deferred: CompletableDeferred<Boolean>,
    private val delegate: ForwardingAdEventListener,
) : WidgetShowEventListener {
    /**
     * onAdError does not complete the deferred, so an ad error alone leaves an awaiting coroutine
     * suspended.
     */
    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
        delegate.onAdError(error, scriptName, adNetworkName)
    }

    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        // Completing before forwarding means the awaiting side can resume even if the delegate
        // throws. A second terminal event is ignored by complete but still forwarded.
        deferred.complete(true)
        delegate.onAdReady(adData, scriptName, adNetworkName)
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        delegate.onAdClicked(scriptName, adNetworkName)
    }

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        deferred.complete(false)
        delegate.onAdShowFail(error, scriptName, adNetworkName)
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        delegate.onAdShown(scriptName, adNetworkName)
    }
}
