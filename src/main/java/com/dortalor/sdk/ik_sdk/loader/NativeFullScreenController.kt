/*
 * Singleton controller that loads and shows native full-screen ads through the AdMob and Ad
 * Manager loaders, plus a Max loader when one exists. A show request goes from loadAndShow to
 * loadAdWithRetry. That method reads the native-full config, drops disabled adapters and sorts the
 * rest by priority, then tries each ad unit in turn through loadAdForNetwork and loadAd until one
 * returns true. A missing config, an empty candidate list or a run where every unit fails all lead
 * to loadBackupAd. The only mutable state is cachedDto, the last config read, which is reused when
 * the repository keeps returning null. The other entry points launch task objects on the inherited
 * scope through BlockRunner and return at once.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBaseDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkNativeFullScreenDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.adloader.AdMobNativeFullLoader
import com.dortalor.sdk.ik_sdk.adloading.AdController
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.ads.AdFlags
import com.dortalor.sdk.ik_sdk.ads.MaxAdapter
import com.dortalor.sdk.ik_sdk.ads2.AdManagerNativeFullLoader
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.coroutines.BlockRunner
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Being an object, the lazy loaders and cachedDto are shared by every caller in the process.
 */
object NativeFullScreenController : AdController() {
    override val format: IKAdFormat = IKAdFormat.NATIVE_FULL

    /**
     * Evaluated once, on first access: if AdFlags.isMaxEnabled is false at that moment, maxLoader
     * stays null for good, and every Max branch below then adds nothing or returns false.
     */
    override val maxLoader: MaxAdapter? by lazy { if (AdFlags.isMaxEnabled) MaxAdapter() else null }
    override val adMobLoader: AdMobNativeFullLoader by lazy { AdMobNativeFullLoader() }
    override val adManagerLoader: AdManagerNativeFullLoader by lazy { AdManagerNativeFullLoader() }

    /**
     * Written only by fetchNativeFullDto, and only with a non-null config, so once set it is never
     * cleared.
     */
    private var cachedDto: IKSdkNativeFullScreenDto? = null

    /**
     * Makes at most four repository reads and pauses 500 ms after each miss, including the last,
     * so a run of misses costs about 2000 ms. After that it returns the cached config, which is
     * still null if no read has ever succeeded.
     */
    suspend fun fetchNativeFullDto(): IKSdkNativeFullScreenDto? {
        // Try up to 4 times with 500ms delay if dto not found
        repeat(4) {
            val dto = AdConfigRepository.getNativeFullScreenConfig()
            if (dto != null) {
                cachedDto = dto
                return dto
            }
            delay(500)
        }
        return cachedDto
    }

    /**
     * Networks are queried in a fixed order (AdMob, Ad Manager, Max), up to 8 entries each; Max
     * adds nothing while maxLoader is null.
     */
    suspend fun getLoadedAdPriorities(useCache: Boolean): ArrayList<SDKAdPriorityDto> {
        // Entries keep network order (all AdMob, then Ad Manager, then Max) and are not re-sorted
        // by priority.
        val result = ArrayList<SDKAdPriorityDto>()
        addLoadedAdPriorities(useCache, result, AdNetwork.AD_MOB, 8)
        addLoadedAdPriorities(useCache, result, AdNetwork.AD_MANAGER, 8)
        addLoadedAdPriorities(useCache, result, AdNetwork.AD_MAX, 8)
        return result
    }

    suspend fun addLoadedAdPriorities(
        useCache: Boolean,
        result: ArrayList<SDKAdPriorityDto>,
        network: AdNetwork,
        count: Int
    ) {
        val loader: AdLoadTracker? = when (network) {
            AdNetwork.AD_MOB -> adMobLoader
            AdNetwork.AD_MANAGER -> adManagerLoader
            AdNetwork.AD_MAX -> maxLoader
            else -> null
        }
        // take(count) builds its list while the mutex is held, so the loop below reads a snapshot
        // rather than the live list.
        val loadedAds = loader?.run { loadedAdsMutex.withLock { loadedAds.take(count) } } ?: emptyList()
        // Stops at the first entry that holds no loaded ad
        for (item in loadedAds) {
            // A failed cast gives null and, like an empty ad, ends the loop. For example, entries
            // [loaded, empty, loaded] add only one priority.
            val ad = runCatching { item as IKSdkBaseLoadedAd<*> }.getOrNull()
            if (ad == null || ad.loadedAd == null) break
            result.add(SDKAdPriorityDto(network.value, ad.adPriority, ad.showPriority))
        }
    }

    /**
     * Performs no load. It returns true as soon as AdMob, then Ad Manager, then Max holds an entry
     * with a non-null loadedAd, and skips the remaining networks.
     */
    suspend fun loadAdForAnyNetwork(useCache: Boolean): Boolean {
        return hasLoadedAd(adMobLoader)
            || hasLoadedAd(adManagerLoader)
            || (maxLoader?.let { hasLoadedAd(it) } == true)
    }

    /**
     * True when findLoadedAd, given this loader's list, its mutex and a predicate that requires
     * loadedAd, returns a non-null entry.
     */
    private suspend fun hasLoadedAd(loader: AdLoadTracker) = loader.findLoadedAd(loader.loadedAds, loader.loadedAdsMutex) { it.loadedAd != null } != null

    suspend fun loadAndShow(
        canShowAds: Boolean,
        adShowListener: WidgetShowEventListener,
        screenId: String,
        useCache: Boolean,
        adsData: IKSdkProdWidgetDetailDto
    ) {
        val adNetwork = AdScriptName.getShowValue()
        // When the caller disallows ads, the listener gets NOT_VALID_ADS_TO_SHOW with network
        // "unknown" and nothing is loaded.
        if (!canShowAds) {
            adShowListener.onAdShowFail(
                IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW),
                adNetwork,
                "unknown"
            )
            return
        }
        SdkLogger.logDebug("IKNativeFullScreenController_") { "showAdNormal" }
        // An IntRef is a mutable box, so RetryingAdListener receives the same counter object; its
        // starting value is 1.
        val retryCount = Ref.IntRef()
        retryCount.element = 1
        loadAdWithRetry(
            screenId = screenId,
            adListener = RetryingAdListener(adShowListener, screenId, useCache, retryCount, adsData),
            adsData = adsData,
            error = IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW)
        )
    }

    suspend fun loadAdWithRetry(
        screenId: String,
        adListener: RetryingAdListener,
        adsData: IKSdkProdWidgetDetailDto,
        error: IKAdError
    ) {
        val adNetwork = AdScriptName.getShowValue()
        SdkLogger.logDebug("IKNativeFullScreenController_") { "loadAndShowAd" }

        // Checked on every call, so a retry through this method is refused as soon as
        // PremiumChecker disallows ads.
        if (!PremiumChecker.canShowAds()) {
            adListener.onAdShowFail(error, adNetwork, "unknown")
            SdkLogger.logDebug("IKNativeFullScreenController_") { "loadAndShowAd_ onAdShowFail_ $error" }
            return
        }

        // A null config and an empty adapter list are handled the same way: both go to the backup
        // path.
        val adsContainerList = fetchNativeFullDto()?.adapters

        if (adsContainerList.isNullOrEmpty()) {
            loadBackupAd(screenId, adsData, error, adListener)
            SdkLogger.logDebug("IKNativeFullScreenController_") {
                "showAdsCollapse_ onAdShowFail_ ${IKSdkErrorCode.NO_AD_FROM_SERVER}"
            }
            return
        }

        val configAdapters = adsContainerList
        // Only adapters with disableLoadAndShow explicitly true are dropped; null counts as
        // enabled.
        val filterList = configAdapters.filter { it.disableLoadAndShow != true }

        if (filterList.isEmpty()) {
            loadBackupAd(screenId, adsData, error, adListener)
            return
        }

        // Sorting runs on Dispatchers.Default. In each sorted element, first is the network name
        // and third the ad unit config passed to loadAdForNetwork.
        val adUnitSortList = withContext(Dispatchers.Default) {
            AdUnitKeys.sortAdUnitsByPriority(
                filterList
            )
        }

        if (adUnitSortList.isEmpty()) {
            loadBackupAd(screenId, adsData, error, adListener)
            SdkLogger.logDebug("IKNativeFullScreenController_") {
                "showAdsCollapse_ onAdShowFail_ ${IKSdkErrorCode.NO_AD_FROM_SERVER}"
            }
            return
        }

        var isLoaded = false
        // Strictly sequential: each loadAdForNetwork call suspends until its result is known. For
        // example, with [AdMob unit, Max unit], Max is tried only after AdMob returns false, and
        // if maxLoader is null that also returns false and the backup runs.
        for (adUnit in adUnitSortList) {
            if (loadAdForNetwork(screenId, adUnit.first, adUnit.third, adListener)) {
                isLoaded = true
                break
            }
        }

        if (!isLoaded) {
            loadBackupAd(screenId, adsData, error, adListener)
            SdkLogger.logDebug("IKNativeFullScreenController_") {
                "loadAndShowAd_ onAdShowFail_ ${IKSdkErrorCode.NO_SCREEN_ID_AD}"
            }
        }
    }

    suspend fun loadAdForNetwork(
        screenId: String,
        network: String,
        adFetchConfig: IKAdUnitDto,
        adShowListener: WidgetShowEventListener
    ): Boolean {
        SdkLogger.logDebug("IKNativeFullScreenController_") { "loadAndShowAdNetwork" }
        val adName = AdScriptName.getShowValue()
        // The network is matched by its string value.
        return when (network) {
            AdNetwork.AD_MOB.value -> loadAd(
                adLoader = adMobLoader,
                screenId = screenId,
                adName = adName,
                adFetchConfig = adFetchConfig,
                adShowListener = adShowListener
            )

            AdNetwork.AD_MANAGER.value -> loadAd(
                adLoader = adManagerLoader,
                screenId = screenId,
                adName = adName,
                adFetchConfig = adFetchConfig,
                adShowListener = adShowListener
            )

            // A null maxLoader gives false without telling the listener, unlike the
            // unknown-network branch below.
            AdNetwork.AD_MAX.value -> maxLoader?.let {
                loadAd(
                    adLoader = it,
                    screenId = screenId,
                    adName = adName,
                    adFetchConfig = adFetchConfig,
                    adShowListener = adShowListener
                )
            } ?: false

            else -> {
                // The listener is told of the failure here, yet the caller's loop still goes on to
                // the next ad unit.
                adShowListener.onAdShowFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD), adName, network)
                SdkLogger.logDebug("IKNativeFullScreenController_") {
                    "loadAdForNetwork_ onAdShowFail_ ${IKSdkErrorCode.NO_DATA_TO_LOAD_AD}"
                }
                false
            }
        }
    }

    suspend fun loadAd(
        adLoader: NativeFullScreenAd,
        screenId: String,
        adName: String,
        adFetchConfig: IKAdUnitDto,
        adShowListener: WidgetShowEventListener
    ): Boolean {
        // Turns the callback-driven loadAdUnit into a suspend call. await has no timeout here, so
        // the caller stays suspended until the delegate completes the deferred.
        val result = CompletableDeferred<Boolean>()
        val delegate = AdLoadCallbackDelegate(result, adShowListener)

        adLoader.log("showAd load 1")
        // The request runs on the controller's scope, and ShowAdCallback is what feeds its outcome
        // into the delegate.
        adLoader.loadAdUnit(
            scope,
            adFetchConfig,
            adLoader.adType,
            null,
            0,
            false,
            ShowAdCallback(
                adLoader,
                scope,
                adName,
                screenId,
                delegate
            )
        )
        return result.await()
    }

    fun loadBackupAd(
        screenId: String,
        adsData: IKSdkProdWidgetDetailDto,
        error: IKAdError,
        adListener: WidgetShowEventListener?
    ) {
        SdkLogger.logDebug("IKNativeFullScreenController_") { "loadAndShowBackupAd" }
        val adNetwork = AdScriptName.getShowValue()
        // Only an explicit false disables backup; null allows it. The two refusals differ only in
        // the network label they report: "unknown" here, "disable" below.
        if (adsData.enableBackup == false) {
            adListener?.onAdShowFail(error, adNetwork, "unknown")
            SdkLogger.logDebug("IKNativeFullScreenController_") { "loadAndShowBackupAd_ onAdShowFail_ disable backup" }
            return
        }
        if (!AdUnitKeys.isBackupEnabled) {
            adListener?.onAdShowFail(error, adNetwork, "disable")
            SdkLogger.logDebug("IKNativeFullScreenController_") { "loadAndShowBackupAd_ onAdShowFail_ disable backup" }
            return
        }
        // Returns at once. Because the launch context carries a new SupervisorJob, that job
        // becomes the coroutine's parent instead of the scope's job, so cancelling the scope's job
        // does not cancel this backup work.
        scope.launch(SupervisorJob()) {
            BlockRunner(
                LoadAndShowBackupAd(
                    adListener,
                    error,
                    screenId,
                    adNetwork
                )::run
            )()
        }
    }

    override suspend fun getBackupAd(): IKAdapterDto? {
        // The backup config is read on Dispatchers.Default whatever the caller's dispatcher.
        return withContext(Dispatchers.Default) {
            // Looks up the backup adapter by this format's value. The result is null if the
            // repository, its adConfigs or that key gives nothing.
            AdConfigRepository.getBackupAd()?.adConfigs?.get(format.value)
        }
    }

    fun loadAdWithLoader(
        loader: NativeAdLoader,
        screenId: String,
        adShowListener: WidgetShowEventListener?
    ) {
        val adName = AdScriptName.getShowValue()
        SdkLogger.logDebug("IKNativeFullScreenController_") { "showAdNetworkBackup_ showAvailableAd" }
        // The listener may be null; it is passed on wrapped in BackupFullScreenListener.
        loader.loadAd(
            scope,
            screenId,
            adName,
            BackupFullScreenListener(
                adShowListener
            )
        )
    }

    fun loadWithAdLoader(
        loader: NativeFullScreenAd,
        screenId: String,
        adShowListener: WidgetShowEventListener,
        adsData: IKSdkProdWidgetDetailDto,
        job: Job
    ) {
        val adName = AdScriptName.getShowValue()
        SdkLogger.logDebug("IKNativeFullScreenController_") { "showAdNetwork" }
        // The caller's Job goes to JobAdListener together with the screen and ads data.
        val adListener = JobAdListener(adShowListener, job, screenId, adsData)
        loader.loadAd(
            scope,
            screenId,
            adName,
            adListener
        )
    }

    fun selectBestAd(
        screen: String,
        itemAds: IKSdkProdWidgetDetailDto,
        adListener: WidgetShowEventListener,
        enableBackup: Boolean,
        useAdUnitKey: Boolean
    ) {
        SdkLogger.logDebug("IKNativeFullScreenController_") { "showAdNormal_ loadAndShow" }
        // Runs on Dispatchers.Default under its own SupervisorJob, so the caller returns before
        // any selection happens.
        scope.launch(SupervisorJob() + Dispatchers.Default) {
            val task = SelectBestAdCoroutine(
                useAdUnitKey,
                adListener,
                screen,
                enableBackup,
                itemAds
            )
            BlockRunner { task.run(this) }()
        }
    }

    fun showBestAd(
        screen: String,
        itemAds: IKSdkProdWidgetDetailDto,
        adListener: WidgetShowEventListener,
    ) {
        SdkLogger.logDebug("IKNativeFullScreenController_") { "showAdNormal" }
        scope.launch(SupervisorJob() + Dispatchers.Default) {
            BlockRunner {
                // The arguments are in listener-first order, which does not match this method's
                // parameter types. The call therefore resolves to a different three-argument
                // showBestAd overload and does not recurse.
                showBestAd(
                    adListener,
                    screen,
                    itemAds
                )
            }()
        }
    }

    /** Loads the backup native full-screen adapter at its network (MAX's loader only); [listener] hears the answer. */
    fun startPreload(scope: CoroutineScope, flow: AdScriptName.Flow, listener: AdLoadOutcomeListener) {
        SdkLogger.logDebug("IKNativeFullScreenController_") { "preloadAd_ loadBackupAd ${flow.value}" }
        // Runs on the caller's scope, not the controller's. When the backup names Max but Max is
        // disabled, the listener gets NO_DATA_TO_LOAD_AD.
        scope.launch {
            val backup = getBackupAd()
            val loader = if (backup?.adNetwork == AdNetwork.AD_MAX.value) maxLoader else null
            if (backup == null || loader == null) listener.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
            else loader.loadAd(scope, backup, listener)
        }
    }

    fun launchShowAd(
        screen: String,
        adListener: AdLoadOutcomeListener
    ) {
        val callback = PreloadAdTask(adListener, screen)
        // Like loadBackupAd, it detaches the task from the scope's job through a fresh
        // SupervisorJob and returns at once.
        scope.launch(SupervisorJob()) {
            BlockRunner(callback::execute)()
        }
    }
}
