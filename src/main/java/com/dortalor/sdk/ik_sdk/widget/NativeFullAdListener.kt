/*
 * Shows a NATIVE_FULL widget ad. When an ad is ready, it prepares the host and shows the ad. On
 * success, it tracks the show, notifies the callback and applies the widget detail to the host. A
 * show failure is tracked first. It is then passed to the callback if AdHelper has no NATIVE_FULL
 * ad, and otherwise retried through host.loadAd.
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
import com.dortalor.sdk.ik_sdk.loader.AdHelper

class NativeFullAdListener(
    private val host: IKWidgetAdViewCore,
    private val placement: String,
    private val callback: IKShowWidgetAdListener,
    private val detail: IKSdkProdWidgetDetailDto
) : WidgetShowEventListener {

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        // Event tracking: show failed.
        host.adEventTracker.reportShowFailed(
            adNetworkName,
            placement,
            AdScriptName.getShowValue(host.ccAdView?.adPriority ?: 0),
            error
        )

        // Nothing available for NATIVE_FULL: surface the error directly.
        if (AdHelper.getAdForFormat(IKAdFormat.NATIVE_FULL) == null) {
            // Only this branch tells the callback about the failure; the retry path stays silent
            // toward it.
            callback.onAdShowFail(error)
            return
        }

        // Otherwise let the host show NATIVE_FULL again.
        host.loadAd(IKAdFormat.NATIVE_FULL, placement, callback)
    }

    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
        // No-op.
    }

    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        // prepareForShow runs before showAd. Show failures here go through onAdShowFail, so they
        // get the same tracking and retry handling.
        host.prepareShow()

        // A failed show re-enters onAdShowFail with the original scriptName and network name, so
        // it is tracked and may call loadAd again.
        host.showAd(
            adData,
            IKAdFormat.NATIVE_FULL,
            { // onShowSuccess
                handleShowSuccess(host, adNetworkName, placement, callback, detail)
            },
            { err -> onAdShowFail(err, scriptName, adNetworkName) }, // onShowFailed
            null
        )
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        // Event tracking: impression.
        host.adEventTracker.reportImpression(
            adNetworkName,
            placement,
            AdScriptName.getShowValue(host.ccAdView?.adPriority ?: 0),
            host.ccAdView?.uuid ?: host.fallbackUuid ?: "unknown"
        )
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        // If onAdClick throws, the tracking below is skipped.
        callback.onAdClick()

        // Event tracking: user click.
        host.adEventTracker.reportClicked(
            adNetworkName,
            placement,
            AdScriptName.getShowValue(host.ccAdView?.adPriority ?: 0),
            host.ccAdView?.uuid ?: host.fallbackUuid ?: "unknown"
        )
    }

    companion object {
        private fun handleShowSuccess(
            host: IKWidgetAdViewCore,
            adNetworkName: String,
            placement: String,
            callback: IKShowWidgetAdListener,
            detail: IKSdkProdWidgetDetailDto
        ) {
            // The incoming scriptName is ignored here. The script name comes from the ad view's
            // priority through AdScriptName.getShowValue, and a missing ad view gives priority 0
            // for both the name and the priority field.
            host.adEventTracker.reportShowed(
                adNetworkName,
                placement,
                AdScriptName.getShowValue(host.ccAdView?.adPriority ?: 0),
                host.ccAdView?.adPriority ?: 0,
                host.ccAdView?.uuid ?: host.fallbackUuid ?: "unknown"
            )
            callback.onAdShowed()
            host.applyWidgetDetail(detail)
        }
    }
}
