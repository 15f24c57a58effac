/*
 * Picks the ad with the highest show priority, breaking ties by ad priority. It hands that
 * network's loader to AdLoaderHub.startLoader with a one-second job, waits on the job, then starts
 * a fresh load of the placement. If there is no priority entry, or the network has no loader,
 * fallbackShow runs instead.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Picks the highest-priority ad, starts its network loader and waits for the launched job; falls back when no ad or loader is available. */
internal class PriorityAdShowTask(
    private val forceReload: Boolean,
    private val config: WidgetShowEventListener,
    private val placementId: String,
    private val showOnReady: Boolean,
    private val detail: IKSdkProdWidgetDetailDto,
) {
    suspend fun execute(scope: CoroutineScope) {
        val priorities = AdLoaderHub.loadPriorities(forceReload)
        // For example, entries with (show 3, ad 1) and (show 3, ad 4) select the second; on a full
        // tie the first entry in the list is kept.
        val selected = priorities.maxWithOrNull(compareBy({ it.showPriority }, { it.adPriority }))
        if (selected == null) {
            AdLoaderHub.fallbackShow(forceReload, config, placementId, showOnReady, detail)
            return
        }
        val loader = when {
            selected.adNetwork == AdNetwork.AD_MOB.value -> AdLoaderHub.adMobLoader.value
            selected.adNetwork == AdNetwork.AD_MANAGER.value -> AdLoaderHub.adManagerLoader.value
            selected.adNetwork == AdNetwork.AD_MAX.value -> AdLoaderHub.maxLoader.value
            else -> null
        }
        if (loader == null) {
            AdLoaderHub.fallbackShow(forceReload, config, placementId, showOnReady, detail)
            return
        }
        // join returns once the one-second delay ends, or earlier if the job is cancelled.
        val job = scope.launch { delay(1000L) }
        AdLoaderHub.startLoader(loader, placementId, config, detail, job)
        job.join()
        AdLoaderHub.loadAd(placementId, SilentAdLoadListener())
    }
}
