/*
 * Specialises BannerAdController for the inline banner. The base still supplies the network
 * loaders, the config read and the backup switch checks. Preload, reload, the backup load and a
 * network's show listener are swapped for inline-specific work. Each override launches on the
 * base's scope, so no caller waits on it.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBaseDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The inline banner's hub ("BannerInlineController_"), written from its callers: its preload runs BannerInlineLoader
 * (config, widget and adapter checks, each network's loader, the backup through AdFlowStarter), its show BestAdPicker.
 */
object AdLoadManager : BannerAdController("BannerInlineController_") {
    /**
     * Selects this format's AdManager loaders and is the key into the backup config map in the
     * base's getBackupAd.
     */
    override val format: IKAdFormat
        get() = IKAdFormat.BANNER_INLINE

    override suspend fun readConfig(): IKSdkBaseDto? = AdConfigRepository.getBannerInlineConfig()

    /** Reads the stored inline banner config at the SDK's start. */
    fun initialize() {
        // Launched so the SDK's start does not wait on prepare, which first joins the remote
        // config's store job.
        scope.launch { prepare() }
    }

    /**
     * Only reached after the base's showAdNetworkBackup has checked the widget's and the SDK's
     * backup switches.
     */
    override suspend fun loadAndShowBackupAd(listener: WidgetShowEventListener?, error: IKAdError, scriptName: String, screen: String) =
        BackupAdShowCoroutine(listener, error, scriptName, screen).run()

    override fun preloadAd(screen: String, listener: AdLoadOutcomeListener) {
        scope.launch { BannerInlineLoader(listener, screen).load() }
    }

    override fun reloadAd(screen: String, itemAds: IKSdkProdWidgetDetailDto, listener: WidgetShowEventListener, anySize: Boolean, forceShow: Boolean) {
        // Replaces the base's whole sequence of ranking, showing and preloading again, so the
        // base's preload after a show does not run from here.
        scope.launch { BestAdPicker(itemAds, anySize, listener, screen, forceShow).pick(this) }
    }

    override fun showAdNetwork(loader: ScreenMetrics, screen: String, listener: WidgetShowEventListener, widgetDetail: IKSdkProdWidgetDetailDto?, job: Job) {
        loader.showAd(scope, screen, AdScriptName.getShowValue(), ShowAdNetworkListener(listener, job, screen, widgetDetail))
    }
}
