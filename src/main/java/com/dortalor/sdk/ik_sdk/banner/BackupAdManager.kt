/*
 * Specialises BannerAdController for the standard banner. The base keeps the loaders, the config
 * read and the backup switch checks. Preload, reload, the backup load and both show listeners are
 * replaced. Each override launches on the base's scope.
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
 * The banner's hub ("BannerController"), written from its callers: its preload runs PreloadAdCoroutine (premium,
 * context and config checks, each network's loader, the backup through PreloadBackupAdCoroutine), its show
 * ShowPriorityLoader; a network's show is told through JobAdListener, a backup show through BannerControllerCallback.
 */
object BackupAdManager : BannerAdController("BannerController") {
    override val format: IKAdFormat
        get() = IKAdFormat.BANNER

    override suspend fun readConfig(): IKSdkBaseDto? = AdConfigRepository.getBannerConfig()

    override suspend fun loadAndShowBackupAd(listener: WidgetShowEventListener?, error: IKAdError, scriptName: String, screen: String) {
        // Unlike the base, a null listener skips the backup load entirely, where the base would
        // still load an ad that no listener hears about.
        if (listener != null) BackupAdLoader(listener, error, scriptName, screen).load(scope)
    }

    override fun preloadAd(screen: String, listener: AdLoadOutcomeListener) {
        scope.launch { PreloadAdCoroutine(listener, screen).preloadAd() }
    }

    override fun reloadAd(screen: String, itemAds: IKSdkProdWidgetDetailDto, listener: WidgetShowEventListener, anySize: Boolean, forceShow: Boolean) {
        // Runs inside the launched coroutine, so ShowPriorityLoader's work is a child of it. The
        // base's ranking and its preload after the show are not used on this path.
        scope.launch { ShowPriorityLoader(anySize, listener, screen, forceShow, itemAds).load(this) }
    }

    override fun showAdNetwork(loader: ScreenMetrics, screen: String, listener: WidgetShowEventListener, widgetDetail: IKSdkProdWidgetDetailDto?, job: Job) {
        // JobAdListener gets the show's wait job and the widget detail; the base's default passes
        // only the listener through.
        loader.showAd(scope, screen, AdScriptName.getShowValue(), JobAdListener(listener, job, screen, widgetDetail))
    }

    /**
     * The base's showLoadedAd reaches this, so this hub's backup shows report through
     * BannerControllerCallback instead of ShowAdNetworkBackupListener.
     */
    override fun backupShowListener(listener: WidgetShowEventListener?): WidgetShowEventListener = BannerControllerCallback(listener)
}
