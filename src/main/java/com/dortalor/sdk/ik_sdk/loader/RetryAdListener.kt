/*
 * Wraps a widget listener so each show outcome also starts more loading through AdLoaderHub for
 * the same screen. On ready it forwards, then starts a screen load whose result is ignored. On
 * show failure it reloads the widget items. The last flag is true only while retries are enabled,
 * the shared counter is positive and the error is READY_CURRENT_AD. A screen load follows in every
 * failure case.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import kotlin.jvm.internal.Ref

internal class RetryAdListener(
        private val listener: WidgetShowEventListener,
        private val screen: String,
        private val retryEnabled: Boolean,
        private val retryCount: Ref.IntRef,
        private val itemAds: IKSdkProdWidgetDetailDto,
    ) : WidgetShowEventListener {
        override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
            listener.onAdReady(adData, scriptName, adNetworkName)
            AdLoaderHub.loadAd(screen, EmptyAdLoadListener())
        }

        override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
            if (
                retryEnabled &&
                retryCount.element > 0 &&
                error.code == IKSdkErrorCode.READY_CURRENT_AD.code
            ) {
                AdLoaderHub.loadAdItems(screen, itemAds, listener, false, true)
                // The shared IntRef counter starts at 2 in this example: two READY_CURRENT_AD
                // failures use it up, and the third takes the else branch.
                retryCount.element -= 1
            } else {
                AdLoaderHub.loadAdItems(screen, itemAds, listener, false, false)
            }
            AdLoaderHub.loadAd(screen, NoOpAdLoadListener())
        }

        override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
            listener.onAdError(error, scriptName, adNetworkName)
        }

        override fun onAdShown(scriptName: String, adNetworkName: String) {
            listener.onAdShown(scriptName, adNetworkName)
        }

        override fun onAdClicked(scriptName: String, adNetworkName: String) {
            listener.onAdClicked(scriptName, adNetworkName)
        }
    }
