/*
 * Routes show events for an ad rendered in NATIVE format to the widget manager, its event tracker
 * and a public widget listener. onAdReady starts the flow: it prepares the manager and asks it to
 * show the loaded ad. On success it reports the show, notifies the listener and applies the widget
 * detail. A failed show is sent back through onAdShowFail, so failure tracking and listener
 * notification share one path. Impressions and clicks are reported with the current ad view's
 * priority and uuid.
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

    class NativeAdCallback(
        private val manager: IKWidgetAdViewCore,
        private val screenName: String,
        private val listener: IKShowWidgetAdListener,
        private val detail: IKSdkProdWidgetDetailDto
    ) : WidgetShowEventListener {

        override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
            // Native flow does not notify load-failed to widget listener.
        }

        override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
            // The script value comes from the current ad view's priority. If no view is present,
            // the priority defaults to 0 before conversion.
            manager.adEventTracker.reportShowFailed(
                adNetworkName,
                screenName,
                AdScriptName.getShowValue(manager.ccAdView?.adPriority ?: 0),
                error
            )
            // The listener is called after the tracker call, so the failure is already recorded if
            // the listener throws.
            listener.onAdShowFail(error)
        }

        override fun onAdShown(scriptName: String, adNetworkName: String) {
            with(manager) {
                // The uuid falls back to the manager's fallbackUuid and then to the literal
                // "unknown", so the reported id is never null.
                adEventTracker.reportImpression(
                    adNetworkName,
                    screenName,
                    AdScriptName.getShowValue(ccAdView?.adPriority ?: 0),
                    ccAdView?.uuid ?: (fallbackUuid ?: "unknown")
                )
            }
        }

        override fun onAdClicked(scriptName: String, adNetworkName: String) {
            // Here the listener hears of the click before the tracker reports it, which is the
            // reverse of the failure path.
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
            // onShown reports the show with both the derived script value and the raw priority (0
            // when no view is present). It then tells the listener and only then applies the
            // widget detail. The trailing null fills showAd's last parameter by position.
            manager.showAd(
                adData = adData,
                format = IKAdFormat.NATIVE,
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
