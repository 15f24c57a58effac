package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener

/**
 * Show callbacks for a widget ad placement.
 * Each instance captures [manager], [placement], [listener]; events are reported and forwarded to the listener.
 */
class AdShowCallback(
    private val manager: IKWidgetAdViewCore,
    private val placement: String,
    private val listener: IKShowWidgetAdListener
) : WidgetShowEventListener {

    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
        // Nothing to do on load failure.
    }

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        // Priority falls back to 0 when no ad is loaded, so the failure is still reported while
        // manager.ccAdView is null.
        manager.adEventTracker.reportShowFailed(
            adNetworkName = adNetworkName,
            screen = placement,
            scriptName = AdScriptName.getShowValue(manager.ccAdView?.adPriority ?: 0),
            error = error
        )
        // The listener is notified only after the failure has been reported.
        listener.onAdShowFail(error)
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        // The uuid comes from the loaded ad first, then manager.fallbackUuid, then "unknown", so an
        // impression always carries some uuid.
        manager.adEventTracker.reportImpression(
            adNetworkName = adNetworkName,
            screen = placement,
            scriptName = AdScriptName.getShowValue(manager.ccAdView?.adPriority ?: 0),
            adUUID = manager.ccAdView?.uuid ?: manager.fallbackUuid ?: "unknown"
        )
    }

    override fun onAdReady(
        adData: com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd<*>,
        scriptName: String,
        adNetworkName: String
    ) {
        manager.prepareShow()

        // On success, the show is reported and the listener is notified. Failures go through
        // onAdShowFail so they are tracked like any other show failure.
        manager.showAd(
            adData,
            manager.adFormat,
            { notifyShown(manager, adNetworkName, placement, listener) },
            { err -> notifyShowFailed(this, scriptName, adNetworkName, err) },
            null
        )
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        // The listener hears about the click before the click is reported.
        listener.onAdClick()
        manager.adEventTracker.reportClicked(
            adNetworkName = adNetworkName,
            screen = placement,
            scriptName = AdScriptName.getShowValue(manager.ccAdView?.adPriority ?: 0),
            adUUID = manager.ccAdView?.uuid ?: manager.fallbackUuid ?: "unknown"
        )
    }

    companion object {

        /** Reports the show event and notifies [listener]. */
        fun notifyShown(
            manager: IKWidgetAdViewCore,
            adNetworkName: String,
            placement: String,
            listener: IKShowWidgetAdListener
        ) {
            // The priority is passed twice, once turned into a show name and once as a raw value.
            // Both are 0 when no ad is held.
            manager.adEventTracker.reportShowed(
                adNetworkName, placement,
                AdScriptName.getShowValue(manager.ccAdView?.adPriority ?: 0),
                manager.ccAdView?.adPriority ?: 0,
                manager.ccAdView?.uuid ?: manager.fallbackUuid ?: "unknown"
            )
            listener.onAdShowed()
        }

        /** Forwards a show failure to [callback]. */
        fun notifyShowFailed(
            callback: AdShowCallback,
            scriptName: String,
            adNetworkName: String,
            error: IKAdError
        ) {
            // Routing through onAdShowFail both reports the failure and passes it to the
            // listener.
            callback.onAdShowFail(error, scriptName, adNetworkName)
        }
    }
}
