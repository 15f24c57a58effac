package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener4

/**
 * Forwards one ad's network events to the controller's tracker and to the widget callback.
 */
internal class WidgetAdRelay(
    private val adView: WidgetAdController,
    private val placement: String,
    private val callback: WidgetAdListener,
    private val dto: IKSdkProdWidgetDetailDto
) : AdEventListener4 {

    /**
     * When no ad is loaded, the priority falls back to 0.
     */
    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        adView.tracker.reportShowFailed(
            iAdNetWork = adNetworkName,
            placement = placement,
            showedPriority = AdScriptName.getShowValue(adView.loadedAd?.adPriority ?: 0),
            error = error
        )
        callback.onAdShowFail(error)
    }

    /**
     * A close is only tracked; the widget callback is never told about it.
     */
    override fun onAdClose(scriptName: String, adNetworkName: String) {
        adView.tracker.reportClosed(
            adNetworkName,
            placement = placement,
            showedPriority = AdScriptName.getShowValue(adView.loadedAd?.adPriority ?: 0),
            uuid = adView.loadedAd?.uuid ?: adView.fallbackUuid ?: "unknown"
        )
    }

    override fun onAdLoaded(adData: IKSdkBaseLoadedAd, scriptName: String, adNetworkName: String) {
        adView.reset()
        // A render failure goes through onAdShowFail, so it is tracked and reported like any other
        // show failure.
        adView.loadAd(
            adData,
            IKAdFormat.NATIVE_FULL,
            {
                // This runs when the show succeeds, so loadedAd is read then. The uuid falls back
                // to fallbackUuid, then to "unknown".
                adView.tracker.reportShowed(
                    adNetworkName,
                    placement,
                    AdScriptName.getShowValue(adView.loadedAd?.adPriority ?: 0),
                    adView.loadedAd?.adPriority ?: 0,
                    adView.loadedAd?.uuid ?: adView.fallbackUuid ?: "unknown"
                )
                callback.onAdShowed()
                adView.notifyShown(dto)
            },
            { err -> onAdShowFail(err, scriptName, adNetworkName) },
            null
        )
    }

    /**
     * The callback is told about the click before the click is tracked.
     */
    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        callback.onAdClick()
        adView.tracker.reportClicked(
            iAdNetWork = adNetworkName,
            placement = placement,
            showedPriority = AdScriptName.getShowValue(adView.loadedAd?.adPriority ?: 0),
            uuid = adView.loadedAd?.uuid ?: adView.fallbackUuid ?: "unknown"
        )
    }

    override fun onAdLoadFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        // Not handled at this level for widget
    }
}
