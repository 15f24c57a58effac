/*
 * Chooses the best loaded banner for the detail's ad size and shows it on one network's
 * controller, or falls back to BannerCollapseInlineController.showAdWithCheck. Candidates are
 * ranked by show priority, then ad priority, with null keys ranking lowest. A network the switch
 * does not map also falls back. A 1500 ms waiting job is handed to showAvailableAdForScreen. Only
 * after it completes is a no-op load listener attached for the placement.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class LoadBannerAdCoroutine(
    private val detail: IKSdkProdWidgetDetailDto,
    private val preferBackup: Boolean,
    private val callback: WidgetShowEventListener,
    private val placement: String,
    private val showAfterLoad: Boolean,
) {
    companion object {
        private val showPriorityKey: (SDKAdPriorityDto) -> Comparable<*>? =
            { it.showPriority }
        private val adPriorityKey: (SDKAdPriorityDto) -> Comparable<*>? =
            { it.adPriority }
    }

    suspend fun run(scope: CoroutineScope) {
        val controller = BannerCollapseInlineController
        val adSize = detail.adSize

        val loadedAds = controller.loadAdsFromNetworks(adSize, preferBackup)
        // E.g. show priorities 3 and 3 with ad priorities 2 and 4 pick the second; ties keep the
        // first.
        val topAd = loadedAds.maxWithOrNull(
            compareBy(showPriorityKey, adPriorityKey),
        )

        if (topAd == null) {
            controller.showAdWithCheck(preferBackup, callback, placement, showAfterLoad, detail)
            return
        }

        // Any network value other than these three leads to the generic showAdWithCheck path
        // below.
        val networkController = when (topAd.adNetwork) {
            AdNetwork.AD_MOB.value -> BannerCollapseInlineController.adMobController
            AdNetwork.AD_MANAGER.value -> BannerCollapseInlineController.adManagerController
            AdNetwork.AD_MAX.value -> BannerCollapseInlineController.adMaxController
            else -> null
        }

        if (networkController == null) {
            controller.showAdWithCheck(preferBackup, callback, placement, showAfterLoad, detail)
            return
        }

        val showDeferred = scope.launch {
            delay(1500L)
        }

        controller.showAvailableAdForScreen(
            networkController,
            placement,
            callback,
            detail,
            showDeferred,
        )

        // Suspends until the 1500 ms job ends, so the listener is added no earlier than that.
        showDeferred.join()
        controller.addLoadListener(placement, NoOpLoadListener())
    }
}
