package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener4
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener2
import com.dortalor.sdk.ik_sdk.adloader.BannerSizeProvider
import com.dortalor.sdk.ik_sdk.adloading.AdController
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.ads.AdFlags
import com.dortalor.sdk.ik_sdk.ads.AppLovinMaxAdapter
import com.dortalor.sdk.ik_sdk.ads2.BannerAdSizeLoader
import com.dortalor.sdk.ik_sdk.banner.ScreenMetrics
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Controller of the collapsible banner's banner part (format banner_collapse_c1_bn). Written from its callers
 * (BannerCollapseShowListener, RetryAdListenerL, LoadAndShowBackupCoroutine, CollapseBannerListener) in the shape of
 * BannerCollapseInlineController: it shows the best banner already loaded, else loads the collapse config's banner
 * units network by network and shows the first that fills, else the MAX backup banner.
 */
internal object BannerCollapseBannerController : AdController() {

    private const val TAG = "IKBannerCollapseBannerController"

    override val format: IKAdFormat = IKAdFormat.BANNER_COLLAPSE_C1_BN

    internal val adMobController by lazy { BannerSizeProvider().apply { bannerType = "banner_collapse_c1_bn" } }
    internal val adManagerController by lazy { BannerAdSizeLoader().apply { bannerAdType = "banner_collapse_c1_bn" } }
    internal val adMaxController: AppLovinMaxAdapter? by lazy {
        if (AdFlags.isMaxEnabled) AppLovinMaxAdapter().apply { adFormat = "banner_collapse_c1_bn" } else null
    }

    override val adMobLoader: AdLoadTracker get() = adMobController
    override val adManagerLoader: AdLoadTracker get() = adManagerController
    override val maxLoader: AdLoadTracker? get() = adMaxController

    /** The backup ad config's adapter for this format. */
    suspend fun fetchCustomConfig(): IKAdapterDto? = withContext(Dispatchers.Default) {
        AdConfigRepository.getBackupAd()?.adConfigs?.get(IKAdFormat.BANNER_COLLAPSE_C1_BN.value)
    }

    /** The collapse config's adapters tagged "banner" (the inline controller keeps those tagged "inline"). */
    private suspend fun getBannerAdapters(): List<IKAdapterDto> =
        AdConfigRepository.getBannerCollapseCustomConfig()?.adapters?.filter { it.customTag == "banner" }.orEmpty()

    /** Shows the screen's collapsible banner; [isReloading] false ends at once (the retry listener's give-up). */
    fun showAds(
        screen: String,
        itemAds: IKSdkProdWidgetDetailDto,
        listener: AdEventListener4,
        loadOnly: Boolean,
        isReloading: Boolean
    ) {
        SdkLogger.logDebug(TAG) { "showAdNormal" }
        scope.launch(SupervisorJob() + Dispatchers.Default) {
            val scriptName = AdScriptName.getShowValue()
            if (!isReloading) {
                listener.onAdShowFail(IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW), scriptName, "unknown")
                return@launch
            }
            val best = loadedAds().maxWithOrNull(compareBy<SDKAdPriorityDto>({ it.showPriority }, { it.adPriority }))
            val loader = best?.let { loaderOf(it.adNetwork) }
            if (loader == null) {
                showAdWithCheck(listener, screen, loadOnly, itemAds)
                return@launch
            }
            // a loaded banner is shown at once; the wait ends when it is ready or fails (then the backup takes over)
            val job = launch { delay(1000L) }
            loader.showAd(scope, screen, scriptName, BannerCollapseShowListener(listener, job, screen, itemAds))
            job.join()
            addLoadListener(screen, NoOpAdLoadListener())
        }
    }

    fun showAdsCollapse(screen: String, itemAds: IKSdkProdWidgetDetailDto, listener: AdEventListener4) {
        showAds(screen, itemAds, listener, loadOnly = true, isReloading = true)
    }

    private suspend fun loadedAds(): List<SDKAdPriorityDto> {
        val result = ArrayList<SDKAdPriorityDto>()
        for (network in listOf(AdNetwork.AD_MOB, AdNetwork.AD_MANAGER, AdNetwork.AD_MAX)) {
            val loader = loaderOf(network.value) ?: continue
            loader.loadedAdsMutex.withLock { loader.loadedAds.toList() }.filter { it.loadedAd != null }.forEach {
                result.add(SDKAdPriorityDto(adNetwork = network.value, adPriority = it.adPriority, showPriority = it.showPriority))
            }
        }
        return result
    }

    private fun loaderOf(network: String?): ScreenMetrics? = when (network) {
        AdNetwork.AD_MOB.value -> adMobController
        AdNetwork.AD_MANAGER.value -> adManagerController
        AdNetwork.AD_MAX.value -> adMaxController
        else -> null
    }

    private suspend fun showAdWithCheck(
        listener: AdEventListener4,
        screenId: String,
        retryEnabled: Boolean,
        widget: IKSdkProdWidgetDetailDto
    ) {
        SdkLogger.logDebug(TAG) { "showAdNormal_ loadAndShow" }
        val retries = Ref.IntRef().apply { element = 1 }
        loadAndShowBanner(screenId, RetryAdListenerL(listener, screenId, retryEnabled, retries, widget), widget)
    }

    private suspend fun loadAndShowBanner(screenId: String, listener: AdEventListener4, widgetDetail: IKSdkProdWidgetDetailDto) {
        val notValid = IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW)
        if (!PremiumChecker.canShowAds()) {
            listener.onAdShowFail(notValid, AdScriptName.getShowValue(), "unknown")
            return
        }
        val adapters = getBannerAdapters().filter { it.disableLoadAndShow != true }
        val sortedAds = withContext(Dispatchers.Default) { AdPriorityCollector(ArrayList(adapters), widgetDetail).collect() }
        for ((network, _, adUnit) in sortedAds) {
            val loader = loaderOf(network) ?: continue
            if (loadAndShowUnit(loader, screenId, adUnit, ForwardingAdEventListener(listener))) return
        }
        SdkLogger.logDebug(TAG) { "showAdsCollapse_ onAdShowFail_ ${IKSdkErrorCode.NO_AD_FROM_SERVER}" }
        showBackupAd(screenId, widgetDetail, notValid, listener)
    }

    private suspend fun loadAndShowUnit(controller: ScreenMetrics, screenId: String, adUnit: IKAdUnitDto, listener: AdEventListener4): Boolean {
        val deferred = CompletableDeferred<Boolean>()
        controller.loadAd(scope, screenId, adUnit, DeferredAdCallback(deferred, listener))
        return deferred.await()
    }

    /** Loads the collapse config's banner units again so the screen's next show finds them ready. */
    fun addLoadListener(screen: String, listener: AdLoadListener2) {
        SdkLogger.logDebug(TAG) { "preloadAd $screen" }
        scope.launch {
            if (!PremiumChecker.canLoadAds()) {
                listener.onAdLoadFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
                return@launch
            }
            val adapters = getBannerAdapters()
            if (adapters.isEmpty()) {
                listener.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
                return@launch
            }
            adapters.forEach { loaderOf(it.adNetwork)?.loadAd(scope, it, listener) }
        }
    }

    internal fun showBackupAd(
        screenId: String,
        widgetDetail: IKSdkProdWidgetDetailDto?,
        notValidAd: IKAdError,
        listener: AdEventListener4
    ) {
        SdkLogger.logDebug(TAG) { "loadAndShowBackupAd" }
        val scriptName = AdScriptName.getShowValue()
        if (widgetDetail?.enableBackup == false) {
            listener.onAdShowFail(notValidAd, scriptName, "unknown")
            return
        }
        if (!AdUnitKeys.isBackupEnabled) {
            listener.onAdShowFail(notValidAd, scriptName, "disable")
            return
        }
        scope.launch(SupervisorJob()) {
            LoadAndShowBackupCoroutine(listener, notValidAd, scriptName, screenId).run()
        }
    }

    internal fun showAvailableAd(controller: ScreenMetrics, screenId: String, listener: AdEventListener4?) {
        SdkLogger.logDebug(TAG) { "showAdNetworkBackup_ showAvailableAd" }
        controller.showAd(scope, screenId, AdScriptName.getShowValue(), BackupAdShowListener(listener))
    }
}
