package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBaseDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import kotlinx.coroutines.CompletableDeferred

/**
 * The collapse banner's hub of the widget slot, written from its caller AdListenerBridge (its reload after a show
 * failure and its preload after a show): the base's show of the best ready ad, backup and preload over the
 * collapse banner config's networks.
 */
object WidgetAdManager : BannerAdController("IKBannerCollapseC") {
    override val format: IKAdFormat
        get() = IKAdFormat.BANNER_COLLAPSE

    override suspend fun readConfig(): IKSdkBaseDto? = AdConfigRepository.getBannerCollapseConfig()

    /**
     * Loads [unit] at [network] for [screen] and shows it once it fills (BannerCollapseLoader's waterfall step): true
     * when it showed, false when it failed or the network has no collapse banner loader.
     */
    suspend fun loadAdapter(widgetDetail: IKSdkProdWidgetDetailDto, screen: String, network: String, unit: IKAdUnitDto, listener: BannerCollapseCallbackForwarder): Boolean {
        val loader = loaderOf(network) ?: return false
        val shown = CompletableDeferred<Any?>()
        SdkLogger.logDebug("IKBannerCollapseC") { "loadAdapter $network ${widgetDetail.screenName}" }
        loader.loadAd(scope, screen, unit, DeferredAdShowCallback(shown, listener))
        return shown.await() == true
    }
}
