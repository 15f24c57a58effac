package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdSizeDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBaseDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.adloading.AdController
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * Base of the banner hubs (AdLoadManager: inline banner, BackupAdManager: banner, WidgetAdManager: collapse banner),
 * written from their callers in banner/ and core/: the format's network loaders (AdManager's banner loaders), its
 * stored config, the backup adapter, the ranking of ready ads and the show of one at a network. Each hub's own
 * preload and show start its first-commit coroutine (PreloadAdCoroutine, BannerInlineLoader, BestAdPicker, …).
 */
abstract class BannerAdController(private val tag: String) : AdController() {

    /** The format's config as the SDK database holds it. */
    protected abstract suspend fun readConfig(): IKSdkBaseDto?

    override val adMobLoader: ScreenMetrics
        get() = AdManager.loader(format, AdNetwork.AD_MOB) as ScreenMetrics

    override val adManagerLoader: ScreenMetrics
        get() = AdManager.loader(format, AdNetwork.AD_MANAGER) as ScreenMetrics

    override val maxLoader: ScreenMetrics
        get() = AdManager.loader(format, AdNetwork.AD_MAX) as ScreenMetrics

    /** The loader of [network] (an AdNetwork value), null for a network without a banner loader. */
    fun loaderOf(network: String?): ScreenMetrics? = when (network) {
        AdNetwork.AD_MOB.value -> adMobLoader
        AdNetwork.AD_MANAGER.value -> adManagerLoader
        AdNetwork.AD_MAX.value -> maxLoader
        else -> null
    }

    /** The config read by the last [prepare]. */
    @Volatile
    var sdkDto: IKSdkBaseDto? = null

    /** Reads the format's config again (after the start's store of the remote config). */
    suspend fun prepare() {
        RemoteConfigManager.storeJob?.join()
        sdkDto = readConfig()
    }

    /** The enabled adapters of the format's config for [screen]. */
    suspend fun adapterList(screen: String): List<IKAdapterDto>? {
        prepare()
        SdkLogger.logDebug(tag) { "adapterList $screen" }
        return sdkDto?.adapters?.filter { it.enable != false }
    }

    /** The backup ad config's adapter of this format. */
    override suspend fun getBackupAd(): IKAdapterDto? =
        AdConfigRepository.getBackupAd()?.adConfigs?.get(format.value)

    /** A loaded ad of the format may be shown now ([ignorePremium]: whatever the premium state). */
    suspend fun isReady(ignorePremium: Boolean): Boolean =
        listOf(adMobLoader, adManagerLoader, maxLoader).any { it.checkReady(ignorePremium, 8) }

    /**
     * Loads the backup adapter's units of [scriptName]'s flow at its network; [listener] hears the answer, or why
     * nothing was loaded (backup off, no backup adapter, no loader for its network).
     */
    fun loadBackupAd(scope: kotlinx.coroutines.CoroutineScope, scriptName: String, listener: AdLoadOutcomeListener) {
        scope.launch {
            SdkLogger.logDebug(tag) { "loadBackupAd $scriptName" }
            if (!AdUnitKeys.isBackupEnabled) {
                listener.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
                return@launch
            }
            val adapter = getBackupAd()
            if (adapter == null || adapter.enable == false) {
                listener.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
                return@launch
            }
            val loader: AdLoadTracker? = loaderOf(adapter.adNetwork)
            if (loader == null) listener.onAdLoadFail(IKAdError(IKSdkErrorCode.AD_NETWORK_NULL))
            else loader.loadAd(scope, adapter, listener)
        }
    }

    /**
     * The ready ads of the three networks that fit [adSize] (a "normal" or "adaptive" size, or none, takes any), as
     * their network, unit and network priorities; with [anySize] every ready ad counts.
     */
    suspend fun getAdPriorityList(adSize: IKAdSizeDto?, anySize: Boolean): List<SDKAdPriorityDto> =
        listOf(adMobLoader, adManagerLoader, maxLoader).flatMap { loader ->
            loader.loadedAdsMutex.withLock { loader.loadedAds.toList() }
                .filter { ad ->
                    ad.loadedAd != null && (anySize || adSize == null || ad.adSizeDto == null || ad.adSizeDto == adSize ||
                        adSize.adType == "normal" || adSize.adType == "adaptive")
                }
                .map { SDKAdPriorityDto(loader.adNetwork.value, it.adPriority, it.showPriority) }
        }

    /** Shows [loader]'s best ready ad for [screen]; [listener] hears it ([job] is the show's wait). */
    open fun showAdNetwork(loader: ScreenMetrics, screen: String, listener: WidgetShowEventListener, widgetDetail: IKSdkProdWidgetDetailDto?, job: Job) {
        loader.showAd(scope, screen, AdScriptName.getShowValue(), listener)
    }

    /**
     * Shows the best ready ad (highest network, then unit priority) for [screen], else the backup ad, then loads the
     * format again for the screen's next show. [anySize]: any ready ad's size fits.
     */
    open fun reloadAd(screen: String, itemAds: IKSdkProdWidgetDetailDto, listener: WidgetShowEventListener, anySize: Boolean, forceShow: Boolean) {
        scope.launch {
            val best = getAdPriorityList(itemAds.adSize, anySize)
                .maxWithOrNull(compareBy(SDKAdPriorityDto::showPriority, SDKAdPriorityDto::adPriority))
            val loader = loaderOf(best?.adNetwork)
            if (loader == null) {
                showAdNetworkBackup(anySize, listener, screen, forceShow, itemAds)
                return@launch
            }
            val wait = launch { DelayedTask().execute() }
            showAdNetwork(loader, screen, listener, itemAds, wait)
            wait.join()
            preloadAd(screen, EmptyAdListener())
        }
    }

    /**
     * With no ready ad at a network: shows the backup adapter's ad, loaded now, for [screen] unless the widget or the
     * SDK turned backups off; [listener] hears the show or NOT_VALID_ADS_TO_SHOW.
     */
    fun showAdNetworkBackup(anySize: Boolean, listener: WidgetShowEventListener?, screen: String, isInline: Boolean, widgetDetail: IKSdkProdWidgetDetailDto?) {
        val scriptName = AdScriptName.getShowValue()
        val error = IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW)
        SdkLogger.logDebug(tag) { "showAdNetworkBackup $screen inline=$isInline" }
        if (widgetDetail?.enableBackup == false || !AdUnitKeys.isBackupEnabled) {
            listener?.onAdShowFail(error, scriptName, "unknown")
            return
        }
        scope.launch(SupervisorJob()) { loadAndShowBackupAd(listener, error, scriptName, screen) }
    }

    /** Loads the backup adapter's ad at its network and shows it for [screen]; [listener] hears [error] if none. */
    protected open suspend fun loadAndShowBackupAd(listener: WidgetShowEventListener?, error: IKAdError, scriptName: String, screen: String) {
        val adapter = getBackupAd()?.takeIf { it.enable != false }
        val loader = loaderOf(adapter?.adNetwork)
        val unit = adapter?.let { loadSingleAd(it) }
        if (loader == null || unit == null) {
            listener?.onAdShowFail(error, scriptName, "unknown")
            return
        }
        loader.loadAd(scope, screen, unit, backupShowListener(listener))
    }

    /** The backup adapter's unit to load. */
    fun loadSingleAd(adapter: IKAdapterDto): IKAdUnitDto? = adapter.adData?.firstOrNull()

    /** Shows [loader]'s best loaded ad for [screen]; [listener] hears the show. */
    fun showLoadedAd(loader: ScreenMetrics, screen: String, listener: WidgetShowEventListener?) {
        loader.showAd(scope, screen, AdScriptName.getShowValue(), backupShowListener(listener))
    }

    /** The listener that reports a backup show under the hub's tag. */
    protected open fun backupShowListener(listener: WidgetShowEventListener?): WidgetShowEventListener = ShowAdNetworkBackupListener(listener)

    /** A network's show failed: the backup ad is shown instead. */
    fun handleShowFail(screen: String, widgetDetail: IKSdkProdWidgetDetailDto?, error: IKAdError, listener: WidgetShowEventListener) {
        SdkLogger.logDebug(tag) { "handleShowFail $screen $error" }
        showAdNetworkBackup(true, listener, screen, false, widgetDetail)
    }

    /** Loads the format's ads for [screen] ahead of its show at each network; [listener] hears each answer. */
    open fun preloadAd(screen: String, listener: AdLoadOutcomeListener) {
        scope.launch {
            val adapters = adapterList(screen)
            if (adapters.isNullOrEmpty()) {
                listener.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
                return@launch
            }
            adapters.forEach { adapter ->
                loaderOf(adapter.adNetwork)?.loadAd(scope, adapter, listener, sdkDto?.loadMode, sdkDto?.maxQueue)
                    ?: listener.onAdLoadFail(IKAdError(IKSdkErrorCode.AD_NETWORK_NULL))
            }
        }
    }

    /** The wait of a show attempt; the backup job is the one a backup show holds. */
    @Volatile
    var job: Job? = null
}
