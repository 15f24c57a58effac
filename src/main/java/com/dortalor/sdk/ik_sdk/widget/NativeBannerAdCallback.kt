/*
 * Routes show events for an ad rendered in NATIVE_BANNER format to the widget manager, its event
 * tracker and a public widget listener. onAdReady prepares the manager and shows the loaded ad. A
 * successful show is reported, passed to the listener and followed by applying the widget detail.
 * A failed show re-enters onAdShowFail, so tracking and notification happen in one place.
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

    class NativeBannerAdCallback(
        private val manager: IKWidgetAdViewCore,
        private val screenName: String,
        private val listener: IKShowWidgetAdListener,
        private val detail: IKSdkProdWidgetDetailDto
    ) : WidgetShowEventListener {

        /**
         * Load errors stop here: nothing is tracked and the widget listener is not told.
         */
        override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
        }

        override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
            // Priority falls back to 0 when the manager has no current ad view, so getShowValue
            // always receives a number.
            manager.adEventTracker.reportShowFailed(
                adNetworkName,
                screenName,
                AdScriptName.getShowValue(manager.ccAdView?.adPriority ?: 0),
                error
            )

            listener.onAdShowFail(error)
        }

        override fun onAdShown(scriptName: String, adNetworkName: String) {
            with(manager) {
                // Impressions are only tracked and are not forwarded to the widget listener. The
                // uuid resolves in order: view uuid, then fallbackUuid, then "unknown".
                adEventTracker.reportImpression(
                    adNetworkName,
                    screenName,
                    AdScriptName.getShowValue(ccAdView?.adPriority ?: 0),
                    ccAdView?.uuid ?: (fallbackUuid ?: "unknown")
                )
            }
        }

        override fun onAdClicked(scriptName: String, adNetworkName: String) {
            // The listener is notified before the click is reported to the tracker.
            listener.onAdClick()

            with(manager) {
                adEventTracker.reportClicked(
                    adNetworkName,
                    screenName,
                    AdScriptName.getShowValue(ccAdView?.adPriority ?: 0),
                    ccAdView?.uuid ?: (fallbackUuid ?: "unknown")
                )
            }
        }

        override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
            manager.prepareShow()
            // The manager is prepared just before this call. In onShown, reportShowed gets both
            // the script value and the raw priority. Then listener.onAdShowed runs, and last the
            // widget detail is applied. The final null argument is positional.
            manager.showAd(
                adData = adData,
                format = IKAdFormat.NATIVE_BANNER,
                onShown = {
                    manager.adEventTracker.reportShowed(
                        adNetworkName,
                        screenName,
                        AdScriptName.getShowValue(manager.ccAdView?.adPriority ?: 0),
                        manager.ccAdView?.adPriority ?: 0,
                        manager.ccAdView?.uuid ?: (manager.fallbackUuid ?: "unknown")
                    )
                    listener.onAdShowed()
                    manager.applyWidgetDetail(detail)
                },
                onShowFailed = {
                    onAdShowFail(it, scriptName, adNetworkName)
                },
                null
            )
        }
    }
