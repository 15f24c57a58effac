/*
 * Turns widget show events into a result on a CompletableDeferred and reports them to the host's
 * event tracker. A ready ad completes the deferred with the ad data, and a show failure completes
 * it with null. Ready, shown, click and failure events are each tracked with the placement and a
 * prefixed script name.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import kotlinx.coroutines.CompletableDeferred

class DeferredWidgetAdListener(
    private val deferred: CompletableDeferred<Any?>,
    private val host: IKWidgetAdViewCore,
    private val placement: String,
    private val listener: IKShowWidgetAdListener
) : WidgetShowEventListener {

    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
        // No-op.
    }

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        // complete takes effect only once, so any later ready or fail event leaves the awaited
        // value unchanged.
        deferred.complete(null)
        host.adEventTracker.reportShowFailed(
            adNetworkName,
            placement,
            "bnClC1Il_" + scriptName,
            error
        )
    }

    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        deferred.complete(adData)
        // Priority defaults to 0. The uuid falls back from the ad view to host.fallbackUuid and
        // then to the literal "unknown".
        host.adEventTracker.reportShowed(
            adNetworkName,
            placement,
            "bnClC1Il_" + scriptName,
            host.ccAdView?.adPriority ?: 0,
            host.ccAdView?.uuid ?: host.fallbackUuid ?: "unknown"
        )
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        host.adEventTracker.reportImpression(
            adNetworkName,
            placement,
            "bnClC1Il_" + scriptName,
            host.ccAdView?.uuid ?: host.fallbackUuid ?: "unknown"
        )
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        // The public listener hears the click before it is tracked.
        listener.onAdClick()
        host.adEventTracker.reportClicked(
            adNetworkName,
            placement,
            "bnClC1Il_" + scriptName,
            host.ccAdView?.uuid ?: host.fallbackUuid ?: "unknown"
        )
    }
}
