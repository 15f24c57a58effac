/*
 * Picks the single highest-ranked eligible ad for a widget and shows it through the matching
 * network loader. When nothing fits, it uses AdLoadManager's backup path instead. While the ad is
 * being shown, a gate job running DelayedTask is passed to showAdNetwork and awaited. Only after
 * that does a preload for the screen start.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class BestAdPicker(
    private val widgetDetail: IKSdkProdWidgetDetailDto,
    private val useCache: Boolean,
    private val adListener: WidgetShowEventListener,
    private val screen: String,
    private val forceShow: Boolean,
) {

    suspend fun pick(scope: CoroutineScope) {
        val eligible = AdLoadManager.getAdPriorityList(widgetDetail.adSize, useCache)
        // The ranking compares showPriority first and uses adPriority to break ties. Example: (2,
        // 1) beats (1, 9), and (2, 3) beats (2, 1). An empty list yields null.
        val best = eligible.maxWithOrNull(compareBy(SDKAdPriorityDto::showPriority, SDKAdPriorityDto::adPriority))
        if (best == null) {
            // No eligible ad — try fallback
            AdLoadManager.showAdNetworkBackup(useCache, adListener, screen, forceShow, widgetDetail)
            return
        }

        // Resolve the appropriate network loader
        val loader = when (best.adNetwork) {
            AdNetwork.AD_MOB.value -> AdLoadManager.adMobLoader
            AdNetwork.AD_MANAGER.value -> AdLoadManager.adManagerLoader
            AdNetwork.AD_MAX.value -> AdLoadManager.maxLoader
            else -> null
        }
        // A network other than the three matched above takes the same backup path as an empty
        // list.
        if (loader == null) {
            AdLoadManager.showAdNetworkBackup(useCache, adListener, screen, forceShow, widgetDetail)
            return
        }

        // Load with the chosen network loader while the gate job runs
        val gate: Job = scope.launch { DelayedTask().execute() }
        AdLoadManager.showAdNetwork(loader, screen, adListener, widgetDetail, gate)

        gate.join()

        AdLoadManager.preloadAd(screen, EmptyAdListener())
    }
}
