package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adloader.BannerSizeProvider
import com.dortalor.sdk.ik_sdk.ads.AdFlags
import com.dortalor.sdk.ik_sdk.ads.AppLovinMaxAdapter
import com.dortalor.sdk.ik_sdk.ads2.BannerAdSizeLoader
import com.dortalor.sdk.ik_sdk.banner.ScreenMetrics
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Controller of the collapsible banner's banner part (format banner_collapse_c1_bn). Written from its callers
 * (BannerCollapseShowListener, RetryAdListenerL, LoadAndShowBackupCoroutine, CollapseBannerListener) in the shape of
 * BannerCollapseInlineController: it shows the best banner already loaded, else loads the collapse config's banner
 * units network by network and shows the first that fills, else the MAX backup banner (CollapseAdController).
 */
internal object BannerCollapseBannerController : CollapseAdController<ScreenMetrics>("IKBannerCollapseBannerController", "banner") {

    override val format: IKAdFormat = IKAdFormat.BANNER_COLLAPSE_C1_BN

    internal val adMobController by lazy { BannerSizeProvider().apply { bannerType = "banner_collapse_c1_bn" } }
    internal val adManagerController by lazy { BannerAdSizeLoader().apply { bannerAdType = "banner_collapse_c1_bn" } }
    internal val adMaxController: AppLovinMaxAdapter? by lazy {
        if (AdFlags.isMaxEnabled) AppLovinMaxAdapter().apply { adFormat = "banner_collapse_c1_bn" } else null
    }

    override val adMobLoader: ScreenMetrics get() = adMobController
    override val adManagerLoader: ScreenMetrics get() = adManagerController
    override val maxLoader: ScreenMetrics? get() = adMaxController

    /** Shows the screen's collapsible banner; [isReloading] false ends at once (the retry listener's give-up). */
    fun showAds(
        screen: String,
        itemAds: IKSdkProdWidgetDetailDto,
        listener: WidgetShowEventListener,
        loadOnly: Boolean,
        isReloading: Boolean
    ) {
        SdkLogger.logDebug(tag) { "showAdNormal" }
        scope.launch(SupervisorJob() + Dispatchers.Default) {
            val best = loadNetworkAds(isReloading).maxWithOrNull(compareBy<SDKAdPriorityDto>({ it.showPriority }, { it.adPriority }))
            val loader = best?.let { loaderOf(it.adNetwork) }
            if (loader == null) {
                showAdWithCheck(isReloading, listener, screen, loadOnly, itemAds)
                return@launch
            }
            // a loaded banner is shown at once; the wait ends when it is ready or fails (then the backup takes over)
            val job = launch { delay(1000L) }
            loader.showAd(scope, screen, AdScriptName.getShowValue(), BannerCollapseShowListener(listener, job, screen, itemAds))
            job.join()
            addLoadListener(screen, NoOpAdLoadListener())
        }
    }

    fun showAdsCollapse(screen: String, itemAds: IKSdkProdWidgetDetailDto, listener: WidgetShowEventListener) {
        showAds(screen, itemAds, listener, loadOnly = true, isReloading = true)
    }

    override fun retryListener(
        listener: WidgetShowEventListener,
        screenId: String,
        retryEnabled: Boolean,
        retries: Ref.IntRef,
        widget: IKSdkProdWidgetDetailDto
    ): WidgetShowEventListener = RetryAdListenerL(listener, screenId, retryEnabled, retries, widget)

    override fun loadAndShowUnit(loader: ScreenMetrics, screenId: String, adUnit: IKAdUnitDto, callback: WidgetShowEventListener) =
        loader.loadAd(scope, screenId, adUnit, callback)

    override suspend fun runBackupAd(listener: WidgetShowEventListener, error: IKAdError, scriptName: String, screenId: String) =
        LoadAndShowBackupCoroutine(listener, error, scriptName, screenId).run()

    internal fun showAvailableAd(controller: ScreenMetrics, screenId: String, listener: WidgetShowEventListener?) {
        SdkLogger.logDebug(tag) { "showAdNetworkBackup_ showAvailableAd" }
        controller.showAd(scope, screenId, AdScriptName.getShowValue(), BackupAdShowListener(listener))
    }
}
