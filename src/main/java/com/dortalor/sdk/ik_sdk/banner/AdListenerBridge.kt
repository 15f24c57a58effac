/*
 * Every show failure is answered with a reload through WidgetAdManager.reloadAd using the caller's
 * original listener, followed by a silent preload for the same screen. A ready event is forwarded
 * first and then also triggers a preload. Error, click and shown events are only passed through.
 * retryCount is a shared Ref.IntRef, so a decrement made here is visible to every holder of that
 * reference, and the retry budget is spent across all of them.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import kotlin.jvm.internal.Ref

/**
 * Bridge listener: forwards show-result events back to the caller listener.
 * Retries with auto-show on READY_CURRENT_AD errors while [retryOnNotReady] is true and retries remain.
 */
internal class AdListenerBridge(
    private val listener: WidgetShowEventListener,
    private val screen: String,
    private val retryOnNotReady: Boolean,
    private val retryCount: Ref.IntRef,
    private val itemAds: IKSdkProdWidgetDetailDto,
) : WidgetShowEventListener {

    override fun onAdReady(
        adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String
    ) {
        listener.onAdReady(adData, scriptName, adNetworkName)
        WidgetAdManager.preloadAd(screen, NoOpAdLoadListener())
    }

    override fun onAdShowFail(
        error: IKAdError, scriptName: String, adNetworkName: String
    ) {
        // Example: retryOnNotReady true, retryCount 2 and error code READY_CURRENT_AD give a
        // forced reload, and the count drops to 1. After a second such failure it reaches 0, and
        // later failures take the non-forced branch.
        if (retryOnNotReady && retryCount.element > 0 && error.code == IKSdkErrorCode.READY_CURRENT_AD.code) {
            WidgetAdManager.reloadAd(
                screen = screen,
                itemAds = itemAds,
                listener = listener,
                anySize = false,
                forceShow = true
            )
            retryCount.element -= 1
        } else {
            // Any other error code, or an exhausted retry budget, still reloads for the screen,
            // but without forcing the ad to show.
            WidgetAdManager.reloadAd(
                screen = screen,
                itemAds = itemAds,
                listener = listener,
                anySize = false,
                forceShow = false
            )
        }
        // The preload runs after both branches.
        WidgetAdManager.preloadAd(screen, SilentAdLoadListener())
    }

    override fun onAdError(
        error: IKAdError, scriptName: String, adNetworkName: String
    ) {
        // Load errors reach the caller as onAdShowFail, so the caller handles both kinds of
        // failure in one callback.
        listener.onAdShowFail(error, scriptName, adNetworkName)
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        listener.onAdClicked(scriptName, adNetworkName)
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        listener.onAdShown(scriptName, adNetworkName)
    }
}
