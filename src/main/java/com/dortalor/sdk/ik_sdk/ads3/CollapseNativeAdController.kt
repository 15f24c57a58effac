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
import com.dortalor.sdk.ik_sdk.adloader.AdMobLoader2
import com.dortalor.sdk.ik_sdk.adloading.AdController
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.ads.AdFlags
import com.dortalor.sdk.ik_sdk.ads.MaxAdapter
import com.dortalor.sdk.ik_sdk.ads2.AdManagerAdapter
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.loader.NativeAdLoader
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import com.dortalor.sdk.ik_sdk.widget.WidgetLoadListener
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Controller of the collapsible banner's native part (format banner_collapse_c2). Written from its callers
 * (CollapseNativeListener, RetryAdListener, SelectAdNetworkCoroutine, the backup listeners and BackupAdShowTask) in
 * the shape of BannerCollapseInlineController: it shows the best native ad already loaded, else loads the collapse
 * config's native units network by network and shows the first that fills, else the MAX backup native ad.
 */
internal object CollapseNativeAdController : AdController() {

    private const val TAG = "IKNativeCollapseNativeController"

    override val format: IKAdFormat = IKAdFormat.BANNER_COLLAPSE_C2

    internal val mobController: Lazy<NativeAdLoader> = lazy { AdMobLoader2().apply { type = "banner_collapse_c2" } }
    internal val managerController: Lazy<NativeAdLoader> = lazy { AdManagerAdapter().apply { type = "banner_collapse_c2" } }
    internal val maxController: Lazy<MaxAdapter?> = lazy {
        if (AdFlags.isMaxEnabled) MaxAdapter().apply { type = "banner_collapse_c2" } else null
    }

    override val adMobLoader: AdLoadTracker get() = mobController.value
    override val adManagerLoader: AdLoadTracker get() = managerController.value
    override val maxLoader: AdLoadTracker? get() = maxController.value

    /** Ends a show attempt's wait. */
    fun stopJob(job: Job?) = cancelJob(job)

    /** The backup ad config's adapter for this format. */
    suspend fun fetchCustomConfig(): IKAdapterDto? = withContext(Dispatchers.Default) {
        AdConfigRepository.getBackupAd()?.adConfigs?.get(IKAdFormat.BANNER_COLLAPSE_C2.value)
    }

    /** The collapse config's adapters tagged "native" (the inline controller keeps those tagged "inline"). */
    private suspend fun getNativeAdapters(): List<IKAdapterDto> =
        AdConfigRepository.getBannerCollapseCustomConfig()?.adapters?.filter { it.customTag == "native" }.orEmpty()

    private fun loaderOf(network: String?): NativeAdLoader? = when (network) {
        AdNetwork.AD_MOB.value -> mobController.value
        AdNetwork.AD_MANAGER.value -> managerController.value
        AdNetwork.AD_MAX.value -> maxController.value
        else -> null
    }

    /** Shows the screen's collapsible native ad; [isReloading] false ends at once (the retry listener's give-up). */
    fun showAds(
        screen: String,
        itemAds: IKSdkProdWidgetDetailDto,
        listener: AdEventListener4,
        loadOnly: Boolean,
        isReloading: Boolean
    ) {
        SdkLogger.logDebug(TAG) { "showAdNormal" }
        scope.launch(SupervisorJob() + Dispatchers.Default) {
            selectAdNetwork(isReloading, listener, screen, loadOnly, itemAds)
        }
    }

    /** The loaded native ads of the three networks, as priorities to pick the best from. */
    suspend fun loadNetworkAds(isShowEnabled: Boolean): List<SDKAdPriorityDto> {
        val result = ArrayList<SDKAdPriorityDto>()
        if (!isShowEnabled) return result
        for (network in listOf(AdNetwork.AD_MOB, AdNetwork.AD_MANAGER, AdNetwork.AD_MAX)) {
            val loader = loaderOf(network.value) ?: continue
            loader.loadedAdsMutex.withLock { loader.loadedAds.toList() }.filter { it.loadedAd != null }.forEach {
                result.add(SDKAdPriorityDto(adNetwork = network.value, adPriority = it.adPriority, showPriority = it.showPriority))
            }
        }
        return result
    }

    /** With no loaded ad to show: fails when hidden, else loads and shows through the networks. */
    suspend fun showAdWithCheck(
        isShowEnabled: Boolean,
        listener: AdEventListener4,
        screenId: String,
        retryEnabled: Boolean,
        widget: IKSdkProdWidgetDetailDto?
    ) {
        val scriptName = AdScriptName.getShowValue()
        if (!isShowEnabled || widget == null) {
            listener.onAdShowFail(IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW), scriptName, "unknown")
            return
        }
        SdkLogger.logDebug(TAG) { "showAdNormal_ loadAndShow" }
        val retries = Ref.IntRef().apply { element = 1 }
        loadAndShowNative(screenId, RetryAdListener(listener, screenId, retryEnabled, retries, widget), widget)
    }

    private suspend fun loadAndShowNative(screenId: String, listener: AdEventListener4, widgetDetail: IKSdkProdWidgetDetailDto) {
        val notValid = IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW)
        if (!PremiumChecker.canShowAds()) {
            listener.onAdShowFail(notValid, AdScriptName.getShowValue(), "unknown")
            return
        }
        val adapters = getNativeAdapters().filter { it.disableLoadAndShow != true }
        val sortedAds = withContext(Dispatchers.Default) { AdPriorityCollector(ArrayList(adapters), widgetDetail).collect() }
        for ((network, _, adUnit) in sortedAds) {
            val loader = loaderOf(network) ?: continue
            if (loadAndShowUnit(loader, screenId, adUnit, ForwardingAdEventListener(listener))) return
        }
        SdkLogger.logDebug(TAG) { "showAdsCollapse_ onAdShowFail_ ${IKSdkErrorCode.NO_AD_FROM_SERVER}" }
        showBackupAd(screenId, widgetDetail, notValid, listener)
    }

    /** Loads [adUnit] at [loader] and shows it once it fills; true when it showed. */
    private suspend fun loadAndShowUnit(loader: NativeAdLoader, screenId: String, adUnit: IKAdUnitDto, listener: AdEventListener4): Boolean {
        val deferred = CompletableDeferred<Boolean>()
        val callback = DeferredAdCallback(deferred, listener)
        val scriptName = AdScriptName.getShowValue(adUnit.adPriority ?: 0)
        loader.loadAd(scope, IKAdapterDto(adNetwork = loader.adNetwork.value, adData = arrayListOf(adUnit)), object : AdLoadListener2 {
            override fun onAdLoaded() = loader.loadAd(scope, screenId, scriptName, callback)

            override fun onAdLoadFail(error: IKAdError) = callback.onAdShowFail(error, scriptName, loader.adNetwork.value)
        })
        return deferred.await()
    }

    /** Shows [loader]'s loaded ad; [job] is the wait that the show's first answer ends. */
    fun showAdFromCollapse(
        loader: NativeAdLoader,
        screen: String,
        listener: AdEventListener4,
        widgetDetail: IKSdkProdWidgetDetailDto?,
        job: Job
    ) {
        SdkLogger.logDebug(TAG) { "showAdNetwork" }
        val scriptName = AdScriptName.getShowValue()
        val showListener = widgetDetail?.let { CollapseNativeListener(listener, job, screen, it) } ?: listener
        loader.loadAd(scope, screen, scriptName, showListener)
    }

    /** Loads the collapse config's native units again so the screen's next show finds them ready. */
    fun addLoadListener(screen: String, listener: AdLoadListener2) {
        SdkLogger.logDebug(TAG) { "preloadAd $screen" }
        scope.launch {
            if (!PremiumChecker.canLoadAds()) {
                listener.onAdLoadFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
                return@launch
            }
            val adapters = getNativeAdapters()
            if (adapters.isEmpty()) {
                listener.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
                return@launch
            }
            adapters.forEach { loaderOf(it.adNetwork)?.loadAd(scope, it, listener) }
        }
    }

    /** After a show, loads again for [screen]; [listener] hears the answer. */
    fun loadAdFallback(screen: String, listener: AdLoadListener2) = addLoadListener(screen, listener)

    internal fun showBackupAd(
        screenId: String,
        widgetDetail: IKSdkProdWidgetDetailDto?,
        notValidAd: IKAdError,
        listener: AdEventListener4?
    ) {
        SdkLogger.logDebug(TAG) { "loadAndShowBackupAd" }
        val scriptName = AdScriptName.getShowValue()
        if (widgetDetail?.enableBackup == false) {
            listener?.onAdShowFail(notValidAd, scriptName, "unknown")
            return
        }
        if (!AdUnitKeys.isBackupEnabled) {
            listener?.onAdShowFail(notValidAd, scriptName, "disable")
            return
        }
        scope.launch(SupervisorJob()) {
            BackupAdShowTask(listener, notValidAd, scriptName, screenId).run()
        }
    }

    internal fun showAvailableAd(loader: NativeAdLoader, screenId: String, listener: AdEventListener4?) {
        SdkLogger.logDebug(TAG) { "showAdNetworkBackup_ showAvailableAd" }
        loader.loadAd(scope, screenId, AdScriptName.getShowValue(), BackupAdListener(listener))
    }
}
