package com.dortalor.sdk.ik_sdk.loader

import android.content.Context
import com.dortalor.android.sdk.IKBaseApplication
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBaseDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.adloading.AdapterShowPriorityComparatorA
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.ads.AdFlags
import com.dortalor.sdk.ik_sdk.ads.MaxAdapter
import com.dortalor.sdk.ik_sdk.ads3.AdPriorityCollector
import com.dortalor.sdk.ik_sdk.ads3.DeferredAdCallback
import com.dortalor.sdk.ik_sdk.ads3.ForwardingAdEventListener
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The waterfall: a format's networks are tried by showPriority (highest first, AdapterShowPriorityComparatorA), each
 * network's units by the config's loadMode through the network's loader of the format; the first unit that fills wins.
 * Each unit gets [unitTimeoutMillis].
 */
object AdLoaderHub {
    var unitTimeoutMillis = 15_000L

    // The native widget's controller (its pieces log as "IKNativeController_"), written from its callers in the shape of
    // the collapse controllers (CollapseNativeAdController): show the best loaded ad, else load and show through the
    // networks, else the backup; reload after each show.
    private const val NATIVE_TAG = "IKNativeController_"

    /** The native widget's network loaders: AdMob's and Ad Manager's are AdManager's; MAX's is MaxAdapter while MAX is on. */
    val adMobLoader: Lazy<NativeAdLoader> get() = AdManager.adMobNativeLoader
    val adManagerLoader: Lazy<NativeAdLoader> get() = AdManager.adManagerNativeLoader
    val maxLoader: Lazy<NativeAdLoader?> = lazy { if (AdFlags.isMaxEnabled) MaxAdapter() else null }

    /**
     * A loaded native ad may be shown now ([ignorePremium]: whatever the premium state), as the banner hubs'
     * `isReady` (FlagLoader, NativeAdReadyInvoker).
     */
    suspend fun isReady(ignorePremium: Boolean): Boolean =
        listOf(adMobLoader.value, adManagerLoader.value, maxLoader.value).any { it?.checkReady(ignorePremium, 8) == true }

    /** The native widget's own scope: its shows run here, not in the caller's. */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /** Ends a show's wait for its network: [job] (the wait, if any) is cancelled. */
    fun release(job: Job?) {
        job?.cancel()
    }

    private fun nativeLoaderOf(network: String?): NativeAdLoader? = when (network) {
        AdNetwork.AD_MOB.value -> adMobLoader.value
        AdNetwork.AD_MANAGER.value -> adManagerLoader.value
        AdNetwork.AD_MAX.value -> maxLoader.value
        else -> null
    }

    private suspend fun nativeAdapters(): List<IKAdapterDto> = AdConfigRepository.getNativeConfig()?.adapters.orEmpty()

    /** The native config, as [initialize] last read it. */
    @Volatile
    var configDto: IKSdkBaseDto? = null

    /** Reads the native config into [configDto]. */
    suspend fun initialize() {
        configDto = AdConfigRepository.getNativeConfig()
    }

    /** The native config's adapters to preload for [screen] (the config is one for every screen). */
    suspend fun fetchAdapters(screen: String): List<IKAdapterDto> = nativeAdapters()

    /** The ready native ads of the three networks. */
    suspend fun collectAds(): List<IKSdkBaseLoadedAd<*>> =
        listOfNotNull(adMobLoader.value, adManagerLoader.value, maxLoader.value).flatMap { loader ->
            loader.loadedAdsMutex.withLock { loader.loadedAds.filter { it.loadedAd != null } }
        }

    /** Loads the native backup adapter at its network (MAX's loader only) for [flow]; [listener] hears the answer. */
    fun preloadAd(scope: CoroutineScope, flow: AdScriptName.Flow, listener: AdLoadOutcomeListener) {
        SdkLogger.logDebug(NATIVE_TAG) { "preloadAd_ loadBackupAd ${flow.value}" }
        scope.launch {
            val backup = fetchBackupConfig()
            val loader = if (backup?.adNetwork == AdNetwork.AD_MAX.value) maxLoader.value else null
            if (backup == null || loader == null) listener.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
            else loader.loadAd(scope, backup, listener)
        }
    }

    /** The backup ad config's native adapter. */
    suspend fun fetchBackupConfig(): IKAdapterDto? = AdConfigRepository.getBackupAd()?.adConfigs?.get(IKAdFormat.NATIVE.value)

    /** Shows [screen]'s native ad ([itemAds] its widget detail); [isReloading] false ends at once (the retry listener's give-up). */
    fun loadAdItems(screen: String, itemAds: IKSdkProdWidgetDetailDto, listener: WidgetShowEventListener, loadOnly: Boolean, isReloading: Boolean) {
        SdkLogger.logDebug(NATIVE_TAG) { "showAdNormal" }
        scope.launch(SupervisorJob() + Dispatchers.Default) {
            PriorityAdShowTask(isReloading, listener, screen, loadOnly, itemAds).execute(this)
        }
    }

    /** The loaded native ads of the three networks, as priorities to pick the best from (none while [isShowEnabled] is false). */
    suspend fun loadPriorities(isShowEnabled: Boolean): List<SDKAdPriorityDto> {
        val result = ArrayList<SDKAdPriorityDto>()
        if (!isShowEnabled) return result
        for (network in listOf(AdNetwork.AD_MOB, AdNetwork.AD_MANAGER, AdNetwork.AD_MAX)) {
            val loader = nativeLoaderOf(network.value) ?: continue
            loader.loadedAdsMutex.withLock { loader.loadedAds.toList() }.filter { it.loadedAd != null }.forEach {
                result.add(SDKAdPriorityDto(network.value, it.adPriority, it.showPriority))
            }
        }
        return result
    }

    /** With no loaded ad to show: fails when hidden, else loads and shows through the networks by priority, else the backup. */
    suspend fun fallbackShow(isShowEnabled: Boolean, listener: WidgetShowEventListener, screen: String, retryEnabled: Boolean, detail: IKSdkProdWidgetDetailDto) {
        val notValid = IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW)
        if (!isShowEnabled) {
            listener.onAdShowFail(notValid, AdScriptName.getShowValue(), "unknown")
            return
        }
        SdkLogger.logDebug(NATIVE_TAG) { "showAdNormal_ loadAndShow" }
        val retries = Ref.IntRef().apply { element = 1 }
        val showListener = RetryAdListener(listener, screen, retryEnabled, retries, detail)
        if (!PremiumChecker.canShowAds()) {
            showListener.onAdShowFail(notValid, AdScriptName.getShowValue(), "unknown")
            return
        }
        val adapters = nativeAdapters().filter { it.disableLoadAndShow != true }
        val sortedAds = withContext(Dispatchers.Default) { AdPriorityCollector(ArrayList(adapters), detail).collect() }
        for ((network, _, adUnit) in sortedAds) {
            val loader = nativeLoaderOf(network) ?: continue
            if (loadAndShowUnit(loader, screen, adUnit, ForwardingAdEventListener(showListener))) return
        }
        SdkLogger.logDebug(NATIVE_TAG) { "loadAndShowAd_ onAdShowFail_ ${IKSdkErrorCode.NO_AD_FROM_SERVER}" }
        handleLoadFail(screen, detail, notValid, showListener)
    }

    /** Loads [adUnit] at [loader] and shows it once it fills; true when it showed. */
    private suspend fun loadAndShowUnit(loader: NativeAdLoader, screen: String, adUnit: IKAdUnitDto, listener: WidgetShowEventListener): Boolean {
        val deferred = CompletableDeferred<Boolean>()
        val callback = DeferredAdCallback(deferred, listener)
        val scriptName = AdScriptName.getShowValue(adUnit.adPriority ?: 0)
        loader.loadAd(scope, IKAdapterDto(adNetwork = loader.adNetwork.value, adData = arrayListOf(adUnit)), object : AdLoadOutcomeListener {
            override fun onAdLoaded() = loader.loadAd(scope, screen, scriptName, callback)

            override fun onAdLoadFail(error: IKAdError) = callback.onAdShowFail(error, scriptName, loader.adNetwork.value)
        })
        return deferred.await()
    }

    /** Shows [loader]'s loaded ad on [screen]; [job] is the wait that the show's first answer ends. */
    fun startLoader(loader: NativeAdLoader, screen: String, listener: WidgetShowEventListener, detail: IKSdkProdWidgetDetailDto, job: Job) {
        SdkLogger.logDebug(NATIVE_TAG) { "showAdNetwork" }
        loader.loadAd(scope, screen, AdScriptName.getShowValue(), JobAwareAdListener(listener, job, screen, detail))
    }

    /** Loads the native config's units again so [screen]'s next show finds them ready; [listener] hears each network. */
    fun loadAd(screen: String, listener: AdLoadOutcomeListener) {
        SdkLogger.logDebug(NATIVE_TAG) { "preloadAd $screen" }
        scope.launch {
            if (!PremiumChecker.canLoadAds()) {
                listener.onAdLoadFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
                return@launch
            }
            val adapters = nativeAdapters()
            if (adapters.isEmpty()) {
                listener.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
                return@launch
            }
            adapters.forEach { nativeLoaderOf(it.adNetwork)?.loadAd(scope, it, listener) }
        }
    }

    /** A show that found nothing: the backup ad, unless the widget or the backup flags switch it off. */
    fun handleLoadFail(screen: String, detail: IKSdkProdWidgetDetailDto?, error: IKAdError, listener: WidgetShowEventListener?) {
        SdkLogger.logDebug(NATIVE_TAG) { "loadAndShowBackupAd" }
        val scriptName = AdScriptName.getShowValue()
        if (detail?.enableBackup == false) {
            listener?.onAdShowFail(error, scriptName, "unknown")
            return
        }
        if (!AdUnitKeys.isBackupEnabled) {
            listener?.onAdShowFail(error, scriptName, "disable")
            return
        }
        scope.launch(SupervisorJob()) {
            BackupAdShowJob(listener, error, scriptName, screen).run()
        }
    }

    /** The backup ad has loaded at [loader]: it is shown on [screen]. */
    fun loadAndShowBackupAd(loader: NativeAdLoader, screen: String, listener: WidgetShowEventListener?) {
        SdkLogger.logDebug(NATIVE_TAG) { "showAdNetworkBackup_ showAvailableAd" }
        loader.loadAd(scope, screen, AdScriptName.getShowValue(), BackupAdListener(listener))
    }

    class WaterfallResult(val ad: IKSdkBaseLoadedAd<Any>?, val error: IKAdError?)

    /** A full-screen ad by the waterfall: it stays in its network's loader, whose show picks it ([take]: taken out). */
    suspend fun loadFullScreen(context: Context, format: IKAdFormat, config: IKSdkBaseDto?, take: Boolean = false): WaterfallResult =
        runNetworks(config) { network, adapter ->
            withTimeoutOrNull(unitTimeoutMillis * adapter.adData.orEmpty().size.coerceAtLeast(1)) { loadNetwork(network, format, adapter, config!!, take) }
                ?: Result.failure(AdLoadException(IKAdError(IKSdkErrorCode.LOADING_AD_TIMEOUT)))
        }

    /** A widget ad (banner: an AdView; native formats: a NativeAd) by the same waterfall, through its networks' loaders. */
    suspend fun loadWidget(context: Context, format: IKAdFormat, config: IKSdkBaseDto?): WaterfallResult =
        loadFullScreen(context, format, config, true)

    /**
     * A full-screen native ad by the waterfall for [scriptName] (the backup open screen's): [listener] hears onAdReady
     * with what fills, else onAdShowFail with the waterfall's error.
     */
    fun load(scriptName: String, screen: String, listener: WidgetShowEventListener) {
        AdManager.adScope.launch {
            RemoteConfigManager.storeJob?.join()
            val result = loadWidget(IKBaseApplication.Companion.context(), IKAdFormat.NATIVE_FULL, AdConfigRepository.getNativeFullScreenConfig())
            val ad = result.ad
            if (ad != null) listener.onAdReady(ad, scriptName, ad.adNetwork.orEmpty())
            else listener.onAdShowFail(result.error ?: IKAdError(IKSdkErrorCode.NO_AD_FROM_SERVER), scriptName, "")
        }
    }

    /**
     * Tries the enabled networks by showPriority; [loadNetwork] answers an ad, a fail, or null when it tried nothing.
     * The first ad wins, else the host hears the last fail.
     */
    private suspend fun runNetworks(
        config: IKSdkBaseDto?,
        loadNetwork: suspend (AdNetwork, IKAdapterDto) -> Result<IKSdkBaseLoadedAd<Any>>?,
    ): WaterfallResult {
        val adapters = config?.adapters?.filter { it.enable != false }.orEmpty()
        if (adapters.isEmpty()) return WaterfallResult(null, IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
        var lastError = IKAdError(IKSdkErrorCode.NO_AD_FROM_SERVER)
        for (adapter in adapters.sortedWith(AdapterShowPriorityComparatorA())) {
            val network = AdNetwork.fromValue(adapter.adNetwork)
            if (network == null) {
                lastError = IKAdError(IKSdkErrorCode.AD_NETWORK_NULL)
                continue
            }
            loadNetwork(network, adapter)
                ?.onSuccess { return WaterfallResult(it, null) }
                ?.onFailure { lastError = (it as? AdLoadException)?.error ?: IKAdError(IKSdkErrorCode.LOAD_ADS_ERROR) }
        }
        return WaterfallResult(null, lastError)
    }

    class AdLoadException(val error: IKAdError) : Exception(error.message)

    /**
     * A format's network: its adapter goes to the network's loader of that format, which loads the units by the config's
     * loadMode and keeps what fills; the ad is taken from the loader, else the listener's fail is the answer. A network
     * with no loader of the format (AppLovin MAX has no app-open or plain native one; Ad Manager has no app-open one)
     * answers NETWORK_NOT_INITIALIZED.
     */
    private suspend fun loadNetwork(network: AdNetwork, format: IKAdFormat, adapter: IKAdapterDto, config: IKSdkBaseDto, take: Boolean): Result<IKSdkBaseLoadedAd<Any>> =
        withContext(Dispatchers.Main) {
            val loader = AdManager.loader(format, network)
                ?: return@withContext Result.failure(AdLoadException(IKAdError(IKSdkErrorCode.NETWORK_NOT_INITIALIZED)))
            val answer = CompletableDeferred<IKAdError?>()
            loader.loadAd(AdManager.adScope, adapter, object : AdLoadOutcomeListener {
                override fun onAdLoaded() {
                    answer.complete(null)
                }

                override fun onAdLoadFail(error: IKAdError) {
                    answer.complete(error)
                }
            }, config.loadMode, config.maxQueue)
            val error = answer.await()
            @Suppress("UNCHECKED_CAST")
            val ad = loader.findLoadedAd(loader.loadedAds, loader.loadedAdsMutex) { true }?.also { if (take) loader.removeAd(it) } as IKSdkBaseLoadedAd<Any>?
            ad?.showPriority = adapter.showPriority ?: 0
            ad?.let { Result.success(it) } ?: Result.failure(AdLoadException(error ?: IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW)))
        }
}
