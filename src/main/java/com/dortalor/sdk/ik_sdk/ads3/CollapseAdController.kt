package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.adloading.AdController
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Base of the collapsible banner's banner and native controllers (BannerCollapseBannerController,
 * CollapseNativeAdController): the collapse config's units tagged [customTag] are loaded network by network and the
 * first that fills is shown, else the format's MAX backup ad. The two differ in their loaders ([L]), the way a unit
 * is loaded and shown, their retry listener and their backup task.
 */
internal abstract class CollapseAdController<L : AdLoadTracker>(
    protected val tag: String,
    private val customTag: String
) : AdController() {

    abstract override val adMobLoader: L
    abstract override val adManagerLoader: L
    abstract override val maxLoader: L?

    /** The backup ad config's adapter for this format. */
    suspend fun fetchCustomConfig(): IKAdapterDto? = withContext(Dispatchers.Default) {
        AdConfigRepository.getBackupAd()?.adConfigs?.get(format.value)
    }

    /** The collapse config's adapters tagged [customTag] (the inline controller keeps those tagged "inline"). */
    private suspend fun getAdapters(): List<IKAdapterDto> =
        AdConfigRepository.getBannerCollapseCustomConfig()?.adapters?.filter { it.customTag == customTag }.orEmpty()

    protected fun loaderOf(network: String?): L? = when (network) {
        AdNetwork.AD_MOB.value -> adMobLoader
        AdNetwork.AD_MANAGER.value -> adManagerLoader
        AdNetwork.AD_MAX.value -> maxLoader
        else -> null
    }

    /** The loaded ads of the three networks, as priorities to pick the best from. */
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
        listener: WidgetShowEventListener,
        screenId: String,
        retryEnabled: Boolean,
        widget: IKSdkProdWidgetDetailDto?
    ) {
        val scriptName = AdScriptName.getShowValue()
        if (!isShowEnabled || widget == null) {
            listener.onAdShowFail(IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW), scriptName, "unknown")
            return
        }
        SdkLogger.logDebug(tag) { "showAdNormal_ loadAndShow" }
        val retries = Ref.IntRef().apply { element = 1 }
        loadAndShow(screenId, retryListener(listener, screenId, retryEnabled, retries, widget), widget)
    }

    /** The format's retry listener (RetryAdListenerL, RetryAdListener): a failed show is tried again or given up. */
    protected abstract fun retryListener(
        listener: WidgetShowEventListener,
        screenId: String,
        retryEnabled: Boolean,
        retries: Ref.IntRef,
        widget: IKSdkProdWidgetDetailDto
    ): WidgetShowEventListener

    private suspend fun loadAndShow(screenId: String, listener: WidgetShowEventListener, widgetDetail: IKSdkProdWidgetDetailDto) {
        val notValid = IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW)
        if (!PremiumChecker.canShowAds()) {
            listener.onAdShowFail(notValid, AdScriptName.getShowValue(), "unknown")
            return
        }
        val adapters = getAdapters().filter { it.disableLoadAndShow != true }
        val sortedAds = withContext(Dispatchers.Default) { AdPriorityCollector(ArrayList(adapters), widgetDetail).collect() }
        for ((network, _, adUnit) in sortedAds) {
            val loader = loaderOf(network) ?: continue
            val deferred = CompletableDeferred<Boolean>()
            loadAndShowUnit(loader, screenId, adUnit, DeferredAdCallback(deferred, ForwardingAdEventListener(listener)))
            if (deferred.await()) return
        }
        SdkLogger.logDebug(tag) { "showAdsCollapse_ onAdShowFail_ ${IKSdkErrorCode.NO_AD_FROM_SERVER}" }
        showBackupAd(screenId, widgetDetail, notValid, listener)
    }

    /** Loads [adUnit] at [loader] and shows it once it fills; [callback] hears the show or the failure. */
    protected abstract fun loadAndShowUnit(loader: L, screenId: String, adUnit: IKAdUnitDto, callback: WidgetShowEventListener)

    /** Loads the collapse config's units again so the screen's next show finds them ready. */
    fun addLoadListener(screen: String, listener: AdLoadOutcomeListener) {
        SdkLogger.logDebug(tag) { "preloadAd $screen" }
        scope.launch {
            if (!PremiumChecker.canLoadAds()) {
                listener.onAdLoadFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
                return@launch
            }
            val adapters = getAdapters()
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
        listener: WidgetShowEventListener
    ) {
        SdkLogger.logDebug(tag) { "loadAndShowBackupAd" }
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
            runBackupAd(listener, notValidAd, scriptName, screenId)
        }
    }

    /** Loads and shows the format's MAX backup ad (LoadAndShowBackupCoroutine, BackupAdShowTask). */
    protected abstract suspend fun runBackupAd(listener: WidgetShowEventListener, error: IKAdError, scriptName: String, screenId: String)
}
