/*
 * Picks and shows the collapse-inline banner for a screen, and keeps its loaders warm afterwards.
 * A show request moves from showAds to a visibility check, then to loadAndShowBanner. That method
 * reads the inline-only custom config, ranks the usable adapters with AdPriorityCollector, and
 * tries each network's controller in turn until one reports success. When no adapter, entry or
 * network works, showBackupAd runs the backup task, unless the widget or AdUnitKeys disables
 * backup. Every controller comes from the three lazy fields, and the last filtered config is
 * cached in customConfig as a fallback for later reads.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdSizeDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerCollapseCustomDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBaseDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.adloading.AdController
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.ads.AdFlags
import com.dortalor.sdk.ik_sdk.ads.AppLovinMaxAdapter
import com.dortalor.sdk.ik_sdk.ads2.BannerAdSizeLoader
import com.dortalor.sdk.ik_sdk.adloader.BannerSizeProvider
import com.dortalor.sdk.ik_sdk.banner.ScreenMetrics
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.internal.Ref

internal object BannerCollapseInlineController : AdController() {

    private const val TAG = "IKBannerCollapseInlineController"

    private val adFormat = IKAdFormat.BANNER_COLLAPSE_C1_IL

    /**
     * Each controller is built on first use and then shared by loading, priority collection and
     * showing, so their loaded-ad lists persist across calls.
     */
    internal val adMobController by lazy { createAdMobAd() }
    internal val adManagerController by lazy { createAdManagerAd() }
    internal val adMaxController by lazy { createAdMaxAd() }

    private fun createAdMobAd(): BannerSizeProvider = BannerSizeProvider().apply {
        this.bannerType = "banner_collapse_c1_il"
    }

    private fun createAdManagerAd(): BannerAdSizeLoader = BannerAdSizeLoader().apply {
        this.bannerAdType = "banner_collapse_c1_il"
    }

    /**
     * Null when AdFlags.isMaxEnabled is false at first access; lazy caches that null, so Max stays
     * off for the object's lifetime even if the flag changes later.
     */
    private fun createAdMaxAd(): AppLovinMaxAdapter? =
        if (AdFlags.isMaxEnabled) AppLovinMaxAdapter().apply { this.adFormat = "banner_collapse_c1_il" } else null

    override val adMobLoader: AdLoadTracker get() = adMobController

    override val adManagerLoader: AdLoadTracker get() = adManagerController

    override val maxLoader: AdLoadTracker? get() = adMaxController

    override val format: IKAdFormat
        get() = adFormat

    /** The backup ad config's collapse-inline adapter. */
    suspend fun fetchCustomConfig(): IKAdapterDto? {
        // Runs the repository read on the Default dispatcher and picks the adapter keyed by this
        // format's value; a missing backup config or key yields null.
        return withContext(Dispatchers.Default) {
            AdConfigRepository.getBackupAd()?.adConfigs?.get(IKAdFormat.BANNER_COLLAPSE_C1_IL.value)
        }
    }

    /**
     * Last config that getCustomConfig produced; it is returned when all four repository reads
     * come back null.
     */
    private var customConfig: IKSdkBannerCollapseCustomDto? = null

    /**
     * Each attempt that returns null waits 500 ms, including the fourth, so a config that never
     * appears costs about 2 s before the cached value is returned.
     */
    suspend fun getCustomConfig(): IKSdkBaseDto? {
        var config: IKSdkBannerCollapseCustomDto? = null
        // Up to four attempts, waiting 500 ms after each empty result
        for (attempt in 0 until 4) {
            config = AdConfigRepository.getBannerCollapseCustomConfig()
            if (config != null) break
            delay(500L)
        }
        val dto = config ?: return customConfig
        var result: IKSdkBannerCollapseCustomDto? = null
        // Keeps only adapters tagged "inline" in a copy, so the repository's object is left
        // unmodified; if filtering throws, the copy keeps all adapters.
        runCatching {
            result = dto.copy()
            val inlineAdapters = dto.adapters?.filter { it.customTag == "inline" } ?: emptyList()
            result?.adapters = ArrayList(inlineAdapters)
        }.onFailure {
            result = dto.copy()
        }
        customConfig = result
        return result
    }

    /**
     * AdMob and Ad Manager entries are always collected, Max only for a null, "normal" or
     * "adaptive" size type; entries are appended in that network order, not sorted here.
     */
    suspend fun loadAdsFromNetworks(
        adType: IKAdSizeDto?,
        isCollapse: Boolean
    ): ArrayList<SDKAdPriorityDto> = arrayListOf<SDKAdPriorityDto>().also { sortedAds ->
        loadAdsForNetwork(isCollapse, adType, sortedAds, AdNetwork.AD_MOB)
        loadAdsForNetwork(isCollapse, adType, sortedAds, AdNetwork.AD_MANAGER)
        if (adType?.adType == null || adType.adType == "normal" || adType.adType == "adaptive") {
            loadAdsForNetwork(isCollapse, adType, sortedAds, AdNetwork.AD_MAX)
        }
    }

    private suspend fun loadAdsForNetwork(
        isFirstOpenMaxAdsCollapse: Boolean,
        adType: IKAdSizeDto?,
        sortedAds: ArrayList<SDKAdPriorityDto>,
        network: AdNetwork
    ) {
        val loader: AdLoadTracker? = when (network) {
            AdNetwork.AD_MOB -> adMobController

            AdNetwork.AD_MANAGER -> adManagerController

            AdNetwork.AD_MAX -> adMaxController

            else -> return
        }
        // Snapshots the loader's loaded ads under its mutex, so the loop reads a stable list while
        // loads may still add entries; a null Max loader yields no entries.
        val screenMetricss = loader?.run { loadedAdsMutex.withLock { loadedAds.toList() } }
        val target = adType
        screenMetricss?.forEach { item ->
            val loadedAd = runCatching { item }.getOrNull()
            // Stops at the first entry without a loaded view
            if (loadedAd?.loadedAd == null) return
            // An entry counts if its size equals the requested one, if it has no size, or if the
            // request is "normal"/"adaptive"; e.g. a "normal" request takes every loaded entry
            // regardless of size.
            if ((target == loadedAd.adSizeDto || loadedAd.adSizeDto == null) || (target?.adType == "normal" || target?.adType == "adaptive")) {
                sortedAds.add(
                    SDKAdPriorityDto(
                        adNetwork = network.value,
                        adPriority = loadedAd.adPriority,
                        showPriority = loadedAd.showPriority
                    )
                )
            }
        }
    }

    fun showAds(
        screen: String,
        itemAds: IKSdkProdWidgetDetailDto,
        listener: WidgetShowEventListener,
        isFirstOpenMaxAdsCollapse: Boolean,
        isVisible: Boolean
    ) {
        SdkLogger.logDebug(TAG) { getShowAdNormalTag() }
        // The fresh SupervisorJob becomes the coroutine's parent, so a failure in this show does
        // not cancel the scope's other work.
        scope.launch(SupervisorJob() + Dispatchers.Default) {
            showAdWithCheck(
                isVisible,
                listener,
                screen,
                isFirstOpenMaxAdsCollapse,
                itemAds
            )
        }
    }


    internal suspend fun showAdWithCheck(
        isVisible: Boolean,
        listener: WidgetShowEventListener,
        screenId: String,
        isFirstOpenMaxAdsCollapse: Boolean,
        widget: IKSdkProdWidgetDetailDto
    ) {
        val scriptName = AdScriptName.getShowValue()
        // An invisible slot fails at once with NOT_VALID_ADS_TO_SHOW and reason "unknown", without
        // reading any config.
        if (!isVisible) {
            listener.onAdShowFail(IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW), scriptName, "unknown")
            return
        }

        SdkLogger.logDebug(TAG) { getShowAdNormalLoadAndShowTag() }
        // A mutable box starting at 1 is handed to the listener, so the listener can change the
        // value during the show.
        val adPriorityRef = Ref.IntRef().apply { element = 1 }
        val dataListener = RetryAdListenerM(listener, screenId, isFirstOpenMaxAdsCollapse, adPriorityRef, widget)

        loadAndShowBanner(
            screenId,
            dataListener,
            widget,
            IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW)
        )
    }

    fun showAdsCollapse(
        screen: String,
        itemAds: IKSdkProdWidgetDetailDto,
        listener: WidgetShowEventListener
    ) {
        // Always treated as visible and as a first-open collapse request.
        showAds(screen, itemAds, listener, true, true)
    }

    internal suspend fun loadAndShowBanner(
        screenId: String,
        listener: RetryAdListenerM,
        widgetDetail: IKSdkProdWidgetDetailDto,
        errorNotValid: IKAdError
    ) {
        val errorScriptName = AdScriptName.getShowValue()
        SdkLogger.logDebug(TAG) { "loadAndShowAd" }
        
        // A failed premium/eligibility check reports NOT_VALID_ADS_TO_SHOW and skips both networks
        // and the backup.
        if (!PremiumChecker.canShowAds()) {
            listener.onAdShowFail(errorNotValid, errorScriptName, "unknown")
            SdkLogger.logDebug(TAG) { describeLoadAndShowError(errorNotValid) }
            return
        }
        
        val adaptiveSize = IKAdSizeDto("normal_cl")
        // Overwrites the caller's widget size with "normal_cl" before ranking, so the priority
        // collector and backup both see this size.
        widgetDetail.adSize = adaptiveSize
        
        val config = getCustomConfig()
        if (config?.adapters.isNullOrEmpty()) {
            showBackupAd(screenId, widgetDetail, errorNotValid, listener)
            SdkLogger.logDebug(TAG) { getLoadAndShowAdErrorTag() }
            return
        }
        
        val adaptiveSizeOfScreen = config?.adapters
        // Adapters whose disableLoadAndShow is null are kept; only an explicit true drops them.
        val adapters = adaptiveSizeOfScreen?.filter { it.disableLoadAndShow != true }
        
        if (adapters.isNullOrEmpty()) {
            showBackupAd(screenId, widgetDetail, errorNotValid, listener)
            return
        }
        
        // Ranking runs on the Default dispatcher; an empty ranking falls through to the backup
        // path below.
        val sortedAds = withContext(Dispatchers.Default) {
            AdPriorityCollector(ArrayList(adapters), widgetDetail).collect()
        }
        
        if (sortedAds.isEmpty()) {
            showBackupAd(screenId, widgetDetail, errorNotValid, listener)
            SdkLogger.logDebug(TAG) { getShowAdsCollapseErrorTag() }
            return
        }
        
        var shown = false
        
        // Tries entries strictly in ranked order and stops at the first success; e.g. with three
        // entries where the first returns false and the second true, the third is never loaded.
        for ((network, _, adUnitData) in sortedAds) {
            // A new forwarding listener per attempt, so each attempt's events reach the shared
            // retry listener through its own wrapper.
            val internalListener = ForwardingAdEventListener(listener)
            val success = loadAndShowForNetwork(screenId, network, adUnitData, internalListener)
            if (success) {
                shown = true
                break
            }
        }
        if (!shown) {
            showBackupAd(screenId, widgetDetail, errorNotValid, listener)
            SdkLogger.logDebug(TAG) { getShowAdsCollapseFailTag() }
        }
    }

    /**
     * Loads the collapse-inline config's adapters again at their networks after a show, so the screen's next show finds
     * them ready; [listener] hears each network's answer. Written from its callers.
     */
    fun addLoadListener(screen: String, listener: AdLoadOutcomeListener) {
        SdkLogger.logDebug(TAG) { "preloadAd $screen" }
        scope.launch {
            // Failing the load check reports USER_PREMIUM and starts no loads.
            if (!PremiumChecker.canLoadAds()) {
                listener.onAdLoadFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
                return@launch
            }
            val adapters = getCustomConfig()?.adapters
            if (adapters.isNullOrEmpty()) {
                listener.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
                return@launch
            }
            for (adapter in adapters) {
                // Adapters with an unknown network, or Max while its controller is null, are
                // skipped without telling the listener.
                val loader: AdLoadTracker? = when (adapter.adNetwork) {
                    AdNetwork.AD_MOB.value -> adMobController
                    AdNetwork.AD_MANAGER.value -> adManagerController
                    AdNetwork.AD_MAX.value -> adMaxController
                    else -> null
                }
                loader?.loadAd(scope, adapter, listener)
            }
        }
    }

    /**
     * Shows an already-loaded ad from the given controller; the show listener receives the Job so
     * it can be tied to the show's outcome.
     */
    internal fun showAvailableAdForScreen(
        controller: ScreenMetrics,
        screenId: String,
        listener: WidgetShowEventListener,
        widgetDetail: IKSdkProdWidgetDetailDto,
        deferred: Job
    ) {
        val scriptName = AdScriptName.getShowValue()
        SdkLogger.logDebug(TAG) { getShowAdNetworkTag() }
        controller.showAd(
            scope, screenId, scriptName,
            InlineCollapseShowListener(listener, deferred, screenId, widgetDetail)
        )
    }

    private suspend fun loadAndShowForNetwork(
        screenId: String,
        network: String,
        adUnitData: IKAdUnitDto,
        listener: ForwardingAdEventListener
    ): Boolean {
        SdkLogger.logDebug(TAG) { getLoadAndShowAdNetworkTag() }
        val errorScriptName = AdScriptName.getShowValue()
        
        // Maps the network string to its controller; a null Max controller or an unrecognised
        // network gives false, so the caller moves on to the next entry.
        return when (network) {
            AdNetwork.AD_MOB.value -> loadAndShowUnit(adMobController, screenId, adUnitData, listener)
            AdNetwork.AD_MANAGER.value -> loadAndShowUnit(adManagerController, screenId, adUnitData, listener)
            AdNetwork.AD_MAX.value -> adMaxController?.let { loadAndShowUnit(it, screenId, adUnitData, listener) } ?: false
            else -> {
                IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD)
                SdkLogger.logDebug( TAG) { getLoadAdForNetworkErrorTag() }
                false
            }
        }
    }

    private suspend fun loadAndShowUnit(
        controller: ScreenMetrics,
        screenId: String,
        adUnitData: IKAdUnitDto,
        listener: ForwardingAdEventListener
    ): Boolean {
        // Suspends until the callback completes the deferred; the Boolean it completes with is
        // this attempt's success.
        val deferred = CompletableDeferred<Boolean>()
        controller.loadAd(
            scope,
            screenId,
            adUnitData,
            DeferredAdCallback(deferred, listener)
        )
        return deferred.await()
    }

    private fun describeLoadAndShowError(error: IKAdError) =
        "loadAndShowAd_ onAdShowFail_ $error"

    /**
     * Reports failure with reason "unknown" when the widget explicitly disables backup, or with
     * "disable" when backup is off globally; a null widget or null enableBackup still lets backup
     * run.
     */
    internal fun showBackupAd(
        screenId: String,
        widgetDetail: IKSdkProdWidgetDetailDto?,
        notValidAd: IKAdError,
        listener: WidgetShowEventListener?
    ) {
        SdkLogger.logDebug(TAG) { getLoadAndShowBackupAdTag() }
        val scriptName = AdScriptName.getShowValue()
        
        if (widgetDetail?.enableBackup == false) {
            listener?.onAdShowFail(notValidAd, scriptName, "unknown")
            SdkLogger.logDebug(TAG) { getLoadAndShowBackupAdDisableTag() }
            return
        }
        
        if (!AdUnitKeys.isBackupEnabled) {
            listener?.onAdShowFail(notValidAd, scriptName, "disable")
            SdkLogger.logDebug(TAG) { getLoadAndShowBackupAdDisableMessage() }
            return
        }

        // The backup task runs under its own SupervisorJob, so this method returns before the
        // backup finishes.
        scope.launch(SupervisorJob()) {
            BannerBackupAdTask(listener, notValidAd, scriptName, screenId).run()
        }
    }

    internal fun showAvailableAd(
        controller: ScreenMetrics,
        screenId: String,
        listener: WidgetShowEventListener?
    ) {
        val backupScriptName = AdScriptName.getShowValue()
        SdkLogger.logDebug(TAG) { getShowAdNetworkBackupTag() }
        // Backup shows use BackupAdShowListener, which receives the possibly null caller listener.
        controller.showAd(scope, screenId, backupScriptName, BackupAdShowListener(listener))
    }

    /**
     * These builders return the text for debug log messages only; none of them feeds control flow.
     */
    internal fun getLoadAndShowAdTag(): String = "loadAndShowAd"
    internal fun getLoadAndShowAdErrorTag(): String = "${getLoadAndShowAdTag()}_ onAdShowFail_ ${IKSdkErrorCode.NO_SCREEN_ID_AD}"

    internal fun getShowAdsCollapseErrorTag(): String = "showAdsCollapse_ onAdShowFail_ ${IKSdkErrorCode.NO_AD_FROM_SERVER}"
    internal fun getShowAdsCollapseFailTag(): String = "showAdsCollapse_ onAdShowFail_ ${IKSdkErrorCode.NO_AD_FROM_SERVER}"

    internal fun getLoadAndShowBackupAdTag(): String = "loadAndShowBackupAd"
    internal fun getLoadAndShowBackupAdDisableTag(): String = "${getLoadAndShowBackupAdTag()}_ onAdShowFail_ disable backup"
    internal fun getLoadAndShowBackupAdDisableMessage(): String = "${getLoadAndShowBackupAdTag()}_ onAdShowFail_ disable backup"
    internal fun getShowAdNetworkBackupTag(): String = "showAdNetworkBackup_ showAvailableAd"
    internal fun getShowAdNetworkTag(): String = "showAdNetwork"
    internal fun getShowAdNormalTag(): String = "showAdNormal"
    internal fun getShowAdNormalLoadAndShowTag(): String = "${getShowAdNormalTag()}_ loadAndShow"
    internal fun getLoadAndShowAdNetworkTag(): String = "loadAndShowAdNetwork"

    internal fun getLoadAdForNetworkErrorTag(): String = "loadAdForNetwork_ onAdShowFail_ ${IKSdkErrorCode.NO_DATA_TO_LOAD_AD}"
}
