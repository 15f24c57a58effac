/*
 * Bridges a widget ad's show events to a CompletableDeferred, so a caller awaiting it gets the
 * shown ad or null. onAdReady prepares the manager and starts showAd. Its success path completes
 * with the ad, reports the show, notifies the listener and applies the widget detail. Its failure
 * path completes with null and runs onAdShowFail. Impressions and clicks are only reported, and
 * clicks also reach the listener.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore
import kotlinx.coroutines.CompletableDeferred

/**
 * Show callbacks that complete [deferred] with the shown ad, or with null on failure.
 */
internal class DeferredShowCallback(
    private val manager: IKWidgetAdViewCore,
    private val deferred: CompletableDeferred<IKSdkBaseLoadedAd<*>?>,
    private val placement: String,
    private val listener: IKShowWidgetAdListener,
    private val widgetDetail: IKSdkProdWidgetDetailDto
) : WidgetShowEventListener {

    /**
     * Load errors leave the deferred uncompleted by this class, so a caller awaiting it keeps
     * waiting unless something else completes it.
     */
    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
        // Nothing to do on load failure.
    }

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        // Completing first lets an awaiting caller resume with null before the failure is
        // reported; any later complete call on the same deferred returns false and changes
        // nothing.
        deferred.complete(null)

        // The script name is reported with a fixed prefix that differs from the one used for
        // impressions and clicks.
        manager.adEventTracker.reportShowFailed(
            adNetworkName,
            placement,
            "bnClC1Bn_$scriptName",
            error
        )
    }

    override fun onAdReady(
        adData: IKSdkBaseLoadedAd<*>,
        scriptName: String,
        adNetworkName: String
    ) {
        manager.prepareShow()

        // On success, the deferred completes with adData. On failure, it completes with null and
        // the error goes through onAdShowFail for reporting.
        manager.showAd(
            adData,
            manager.adFormat,
            { completeAndShow(deferred, adData, manager, adNetworkName, placement, scriptName, listener, widgetDetail) },
            { err -> completeWithError(deferred, this, scriptName, adNetworkName, err) },
            null
        )
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        manager.adEventTracker.reportImpression(
            adNetworkName,
            placement,
            "bnClC1_bn_$scriptName",
            manager.ccAdView?.uuid ?: manager.fallbackUuid ?: "unknown"
        )
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        listener.onAdClick()
        manager.adEventTracker.reportClicked(
            adNetworkName,
            placement,
            "bnClC1_bn_$scriptName",
            manager.ccAdView?.uuid ?: manager.fallbackUuid ?: "unknown"
        )
    }

    companion object {

        fun completeAndShow(
            deferred: CompletableDeferred<IKSdkBaseLoadedAd<*>?>,
            ad: IKSdkBaseLoadedAd<*>,
            manager: IKWidgetAdViewCore,
            adNetworkName: String,
            placement: String,
            scriptName: String,
            listener: IKShowWidgetAdListener,
            widgetDetail: IKSdkProdWidgetDetailDto
        ) {
            // Completing before reporting lets the awaiting caller resume with the ad as soon as
            // it is shown; if the deferred was already completed, this call has no effect and the
            // earlier value stays.
            deferred.complete(ad)
            manager.adEventTracker.reportShowed(
                adNetworkName, placement, "bnClC1Bn_$scriptName",
                manager.ccAdView?.adPriority ?: 0,
                manager.ccAdView?.uuid ?: manager.fallbackUuid ?: "unknown"
            )
            listener.onAdShowed()
            // The widget detail is applied only after a successful show, never on failure.
            manager.applyWidgetDetail(widgetDetail)
        }

        fun completeWithError(
            deferred: CompletableDeferred<IKSdkBaseLoadedAd<*>?>,
            callback: DeferredShowCallback,
            scriptName: String,
            adNetworkName: String,
            error: IKAdError
        ) {
            // This completes with null first. The second complete inside onAdShowFail then has
            // no effect.
            deferred.complete(null)
            callback.onAdShowFail(error, scriptName, adNetworkName)
        }
    }
}
