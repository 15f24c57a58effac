package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener4
import com.dortalor.sdk.ik_sdk.widget.AdShowReporter
import kotlin.jvm.internal.Ref

/**
 * Bridge listener: forwards show-result events back to the caller listener.
 * Retries with auto-show on READY_CURRENT_AD errors while [retryOnNotReady] is true and retries remain.
 */
internal class AdListenerBridge(
    private val listener: AdShowReporter,
    private val screen: String,
    private val retryOnNotReady: Boolean,
    private val retryCount: Ref.IntRef,
    private val itemAds: IKSdkProdWidgetDetailDto,
) : AdEventListener4 {

    /**
     * Forwards the shown event, then schedules the next delayed show for this screen.
     */
    override fun onAdShown(
        adData: IKSdkBaseLoadedAd, scriptName: String, adNetworkName: String
    ) {
        listener.onAdShown(adData, scriptName, adNetworkName)
        WidgetAdManager.showAdDelayed(screen, NoOpAdLoadListener())
    }

    /**
     * Every show failure triggers a reload and a delayed show. Auto-show is only requested for
     * READY_CURRENT_AD while retries remain.
     */
    override fun onAdShowFail(
        error: IKAdError, scriptName: String, adNetworkName: String
    ) {
        // retryCount is a shared IntRef, so every bridge holding it draws on the same budget.
        // Example: starting at 2, two READY_CURRENT_AD failures auto-show and a third reloads
        // without auto-show.
        if (retryOnNotReady && retryCount.element > 0 && error.code == IKSdkErrorCode.READY_CURRENT_AD.code) {
            WidgetAdManager.retryLoad(
                screen = screen,
                itemAds = itemAds,
                adListener = listener,
                reloadAuto = false,
                autoShow = true
            )
            retryCount.element -= 1
        } else {
            WidgetAdManager.retryLoad(
                screen = screen,
                itemAds = itemAds,
                adListener = listener,
                reloadAuto = false,
                autoShow = false
            )
        }
        WidgetAdManager.showAdDelayed(screen, SilentAdLoadListener())
    }

    /**
     * A load failure reaches the caller as a show failure.
     */
    override fun onLoadFailed(
        error: IKAdError, scriptName: String, adNetworkName: String
    ) {
        listener.onShowFailed(error, scriptName, adNetworkName)
    }

    override fun onClick(scriptName: String, adNetworkName: String) {
        // The network name is passed as unitId.
        listener.onClickReport(scriptName = scriptName, unitId = adNetworkName)
    }

    override fun onReward(scriptName: String, adNetworkName: String) {
        listener.reportEvent(scriptName = scriptName, unitId = adNetworkName)
    }
}
