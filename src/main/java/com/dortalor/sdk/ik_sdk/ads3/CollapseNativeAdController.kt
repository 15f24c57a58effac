package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.adloader.AdMobNativeLoader
import com.dortalor.sdk.ik_sdk.ads.AdFlags
import com.dortalor.sdk.ik_sdk.ads.MaxAdapter
import com.dortalor.sdk.ik_sdk.ads2.AdManagerAdapter
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.loader.NativeAdLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Controller of the collapsible banner's native part (format banner_collapse_c2). Written from its callers
 * (CollapseNativeListener, RetryAdListener, SelectAdNetworkCoroutine, the backup listeners and BackupAdShowTask) in
 * the shape of BannerCollapseInlineController: it shows the best native ad already loaded, else loads the collapse
 * config's native units network by network and shows the first that fills, else the MAX backup native ad
 * (CollapseAdController).
 */
internal object CollapseNativeAdController : CollapseAdController<NativeAdLoader>("IKNativeCollapseNativeController", "native") {

    override val format: IKAdFormat = IKAdFormat.BANNER_COLLAPSE_C2

    internal val mobController: Lazy<NativeAdLoader> = lazy { AdMobNativeLoader().apply { type = "banner_collapse_c2" } }
    internal val managerController: Lazy<NativeAdLoader> = lazy { AdManagerAdapter().apply { type = "banner_collapse_c2" } }
    internal val maxController: Lazy<MaxAdapter?> = lazy {
        if (AdFlags.isMaxEnabled) MaxAdapter().apply { type = "banner_collapse_c2" } else null
    }

    override val adMobLoader: NativeAdLoader get() = mobController.value
    override val adManagerLoader: NativeAdLoader get() = managerController.value
    override val maxLoader: NativeAdLoader? get() = maxController.value

    /** Ends a show attempt's wait. */
    fun stopJob(job: Job?) = cancelJob(job)

    /** Shows the screen's collapsible native ad; [isReloading] false ends at once (the retry listener's give-up). */
    fun showAds(
        screen: String,
        itemAds: IKSdkProdWidgetDetailDto,
        listener: WidgetShowEventListener,
        loadOnly: Boolean,
        isReloading: Boolean
    ) {
        SdkLogger.logDebug(tag) { "showAdNormal" }
        scope.launch(SupervisorJob() + Dispatchers.Default) {
            selectAdNetwork(isReloading, listener, screen, loadOnly, itemAds)
        }
    }

    override fun retryListener(
        listener: WidgetShowEventListener,
        screenId: String,
        retryEnabled: Boolean,
        retries: Ref.IntRef,
        widget: IKSdkProdWidgetDetailDto
    ): WidgetShowEventListener = RetryAdListener(listener, screenId, retryEnabled, retries, widget)

    /** A native unit is loaded first, then the loaded ad is shown for [screenId]. */
    override fun loadAndShowUnit(loader: NativeAdLoader, screenId: String, adUnit: IKAdUnitDto, callback: WidgetShowEventListener) {
        val scriptName = AdScriptName.getShowValue(adUnit.adPriority ?: 0)
        loader.loadAd(scope, IKAdapterDto(adNetwork = loader.adNetwork.value, adData = arrayListOf(adUnit)), object : AdLoadOutcomeListener {
            override fun onAdLoaded() = loader.loadAd(scope, screenId, scriptName, callback)

            override fun onAdLoadFail(error: IKAdError) = callback.onAdShowFail(error, scriptName, loader.adNetwork.value)
        })
    }

    override suspend fun runBackupAd(listener: WidgetShowEventListener, error: IKAdError, scriptName: String, screenId: String) =
        BackupAdShowTask(listener, error, scriptName, screenId).run()

    /** Shows [loader]'s loaded ad; [job] is the wait that the show's first answer ends. */
    fun showAdFromCollapse(
        loader: NativeAdLoader,
        screen: String,
        listener: WidgetShowEventListener,
        widgetDetail: IKSdkProdWidgetDetailDto?,
        job: Job
    ) {
        SdkLogger.logDebug(tag) { "showAdNetwork" }
        val scriptName = AdScriptName.getShowValue()
        val showListener = widgetDetail?.let { CollapseNativeListener(listener, job, screen, it) } ?: listener
        loader.loadAd(scope, screen, scriptName, showListener)
    }

    /** After a show, loads again for [screen]; [listener] hears the answer. */
    fun loadAdFallback(screen: String, listener: AdLoadOutcomeListener) = addLoadListener(screen, listener)

    internal fun showAvailableAd(loader: NativeAdLoader, screenId: String, listener: WidgetShowEventListener?) {
        SdkLogger.logDebug(tag) { "showAdNetworkBackup_ showAvailableAd" }
        loader.loadAd(scope, screenId, AdScriptName.getShowValue(), BackupAdListener(listener))
    }
}
