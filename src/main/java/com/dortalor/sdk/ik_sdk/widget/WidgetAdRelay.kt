/*
 * Connects widget show events for one placement to the view's adEventTracker and to the caller's
 * IKShowWidgetAdListener. Failures and clicks are both reported and passed on. A ready ad is shown
 * as NATIVE_FULL, and only when showAd's success callback runs is the showed event reported, the
 * caller told and the widget detail applied. Each report takes its script name from ccAdView's
 * adPriority, using 0 when ccAdView is null.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener

internal class WidgetAdRelay(
    private val adView: IKWidgetAdViewCore,
    private val placement: String,
    private val callback: IKShowWidgetAdListener,
    private val dto: IKSdkProdWidgetDetailDto
) : WidgetShowEventListener {

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        // The failure is reported to the tracker before the caller hears of it.
        adView.adEventTracker.reportShowFailed(
            adNetworkName = adNetworkName,
            screen = placement,
            scriptName = AdScriptName.getShowValue(adView.ccAdView?.adPriority ?: 0),
            error = error
        )
        callback.onAdShowFail(error)
    }

    /**
     * An impression is only tracked; the widget callback is never told about it.
     */
    override fun onAdShown(scriptName: String, adNetworkName: String) {
        adView.adEventTracker.reportImpression(
            adNetworkName,
            screen = placement,
            scriptName = AdScriptName.getShowValue(adView.ccAdView?.adPriority ?: 0),
            adUUID = adView.ccAdView?.uuid ?: adView.fallbackUuid ?: "unknown"
        )
    }

    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        adView.prepareShow()
        // A failure from showAd goes back through onAdShowFail, so it is tracked and passed on the
        // same way as a failure reported directly.
        adView.showAd(
            adData,
            IKAdFormat.NATIVE_FULL,
            {
                // On success the showed event is reported first, then the caller is told, and the
                // dto is applied last.
                adView.adEventTracker.reportShowed(
                    adNetworkName,
                    placement,
                    AdScriptName.getShowValue(adView.ccAdView?.adPriority ?: 0),
                    adView.ccAdView?.adPriority ?: 0,
                    adView.ccAdView?.uuid ?: adView.fallbackUuid ?: "unknown"
                )
                callback.onAdShowed()
                adView.applyWidgetDetail(dto)
            },
            { err -> onAdShowFail(err, scriptName, adNetworkName) },
            null
        )
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        // The caller hears of the click before it is reported to the tracker.
        callback.onAdClick()
        adView.adEventTracker.reportClicked(
            adNetworkName = adNetworkName,
            screen = placement,
            scriptName = AdScriptName.getShowValue(adView.ccAdView?.adPriority ?: 0),
            adUUID = adView.ccAdView?.uuid ?: adView.fallbackUuid ?: "unknown"
        )
    }

    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
        // Not handled at this level for widget
    }
}
