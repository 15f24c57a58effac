package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.sdk.ik_sdk.adevents.AdShowEventListener

    /**
     * Maps ad events for a NATIVE show onto the event tracker and the widget listener.
     */
    class NativeAdCallback(
        private val manager: AdShowManager,
        private val screenName: String,
        private val listener: IKShowWidgetAdListener,
        private val detail: IKSdkProdWidgetDetailDto
    ) : AdShowEventListener {

        override fun onAdLoadFailed(error: IKAdError, scriptName: String, adNetworkName: String) {
            // Native flow does not notify load-failed to widget listener.
        }

        override fun onAdShowFailed(error: IKAdError, scriptName: String, adNetworkName: String) {
            // Reported with priority 0 when no ad is loaded.
            manager.eventTracker.reportShowFailed(
                adNetworkName,
                screenName,
                AdScriptName.getShowValue(manager.loadedAd?.adPriority ?: 0),
                error
            )
            listener.onAdShowFail(error)
        }

        /**
         * A close is counted as an impression, with the uuid falling back to fallbackUuid and then
         * "unknown".
         */
        override fun onAdClosed(scriptName: String, adNetworkName: String) {
            with(manager) {
                eventTracker.reportImpression(
                    adNetworkName,
                    screenName,
                    AdScriptName.getShowValue(loadedAd?.adPriority ?: 0),
                    loadedAd?.uuid ?: (fallbackUuid ?: "unknown")
                )
            }
        }

        override fun onAdClicked(scriptName: String, adNetworkName: String) {
            // The widget listener is told of the click before the tracker reports it.
            listener.onAdClick()
            with(manager) {
                eventTracker.reportClicked(
                    adNetworkName,
                    screenName,
                    AdScriptName.getShowValue(loadedAd?.adPriority ?: 0),
                    loadedAd?.uuid ?: (fallbackUuid ?: "unknown")
                )
            }
        }

        override fun onAdLoaded(adData: IKSdkBaseLoadedAd, scriptName: String, adNetworkName: String) {
            // The manager is prepared before binding, as for the banner flow.
            manager.prepareShow()
            // onShown reports the show, notifies the listener, then applies detail. Bind failures
            // reuse onAdShowFailed so tracking and listener stay in step.
            manager.bindAd(
                adData = adData,
                format = IKAdFormat.NATIVE,
                onShown = {
                    manager.eventTracker.reportShowed(
                        adNetworkName,
                        screenName,
                        AdScriptName.getShowValue(manager.loadedAd?.adPriority ?: 0),
                        manager.loadedAd?.adPriority ?: 0,
                        manager.loadedAd?.uuid ?: (manager.fallbackUuid ?: "unknown")
                    )
                    listener.onAdShowed()
                    manager.applyDetail(detail)
                },
                onShowFailed = {
                    onAdShowFailed(it, scriptName, adNetworkName)
                },
                null
            )
        }
    }
