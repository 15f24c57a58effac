/*
 * Picks the adapter with the highest show priority, maps its network to a BackupAdManager loader,
 * shows through it, waits on a delay job and then preloads. An empty list or an unrecognised
 * network sends the call to showAdNetworkBackup instead, and those paths return without
 * preloading.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ShowPriorityLoader(
    private val isPremium: Boolean,
    private val reporter: WidgetShowEventListener,
    private val placement: String,
    private val isInline: Boolean,
    private val widgetDetail: IKSdkProdWidgetDetailDto?
) {
    companion object {
        /**
         * compareBy treats null keys as smallest, so a null priority never outranks a non-null
         * one.
         */
        internal fun showPriorityOf(dto: SDKAdPriorityDto): Comparable<*>? = dto.showPriority
        internal fun adPriorityOf(dto: SDKAdPriorityDto): Comparable<*>? = dto.adPriority
    }

    suspend fun load(scope: CoroutineScope) {
        val adapters = BackupAdManager.getAdPriorityList(widgetDetail?.adSize, isPremium)
        // For example, with entries of (show 2, ad 1), (show 2, ad 5) and (show 1, ad 9), the
        // second wins. With an empty list the result is null.
        val highestPriorityNetwork = adapters.maxWithOrNull(
            compareBy({ showPriorityOf(it) }, { adPriorityOf(it) })
        )

        if (highestPriorityNetwork == null) {
            BackupAdManager.showAdNetworkBackup(isPremium, reporter, placement, isInline, widgetDetail)
            return
        }

        // Only three network values map to a loader; any other value yields null and leads to the
        // backup path.
        val adNetwork = when (highestPriorityNetwork.adNetwork) {
            AdNetwork.AD_MOB.value -> BackupAdManager.adMobLoader
            AdNetwork.AD_MANAGER.value -> BackupAdManager.adManagerLoader
            AdNetwork.AD_MAX.value -> BackupAdManager.maxLoader
            else -> null
        }

        if (adNetwork == null) {
            BackupAdManager.showAdNetworkBackup(isPremium, reporter, placement, isInline, widgetDetail)
            return
        }

        // The delay job starts before showing and is passed as job, so ShowAdNetworkListener can
        // cancel it early.
        val delayTask = scope.launch {
            DelayedTask().execute()
        }

        BackupAdManager.showAdNetwork(
            loader = adNetwork,
            screen = placement,
            listener = reporter,
            widgetDetail = widgetDetail,
            job = delayTask
        )
        // Waits until the delay completes or is cancelled, so the preload below runs after the
        // show path.
        delayTask.join()

        BackupAdManager.preloadAd(placement, EmptyAdListener())
    }
}
