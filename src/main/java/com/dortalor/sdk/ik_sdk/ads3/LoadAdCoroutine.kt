/*
 * Picks the best already-loaded full-screen ad and shows it through its network's loader, or falls
 * back to NativeFullScreenController.loadAndShow. Loaded priorities are ranked by show priority,
 * then ad priority. The top ad's network string selects the AdMob, Ad Manager or MAX loader. A
 * 1000 ms job is started and passed to loadWithAdLoader. Only after that job finishes is
 * launchShowAd called, with a listener that ignores the outcome.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.loader.NativeFullScreenController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class LoadAdCoroutine(
    private val flag: Boolean,
    private val callback: WidgetShowEventListener,
    private val placement: String,
    private val showAfterLoad: Boolean,
    private val detail: IKSdkProdWidgetDetailDto,
) {
    companion object {
        /**
         * These keys may return null, and compareBy ranks null below any non-null value.
         */
        private val showPriorityKey: (SDKAdPriorityDto) -> Comparable<*>? =
            { it.showPriority }
        private val adPriorityKey: (SDKAdPriorityDto) -> Comparable<*>? =
            { it.adPriority }
    }

    suspend fun run(scope: CoroutineScope) {
        val controller = NativeFullScreenController

        val loadedAds = controller.getLoadedAdPriorities(flag)
        // For A(show 2, ad 1), B(show 2, ad 5) and C(show 1, ad 9), B wins; on an exact tie the
        // earlier entry is kept.
        val topAd = loadedAds.maxWithOrNull(
            compareBy(showPriorityKey, adPriorityKey),
        )

        // An empty list of loaded ads gives null here and leads to a fresh load-and-show.
        if (topAd == null) {
            controller.loadAndShow(flag, callback, placement, showAfterLoad, detail)
            return
        }

        val networkController = when (topAd.adNetwork) {
            AdNetwork.AD_MOB.value -> NativeFullScreenController.adMobLoader
            AdNetwork.AD_MANAGER.value -> NativeFullScreenController.adManagerLoader
            AdNetwork.AD_MAX.value -> NativeFullScreenController.maxLoader
            else -> null
        }

        if (networkController == null) {
            controller.loadAndShow(flag, callback, placement, showAfterLoad, detail)
            return
        }

        // The job only waits, so joining it holds the show for at least one second after launch.
        val showDeferred = scope.launch {
            delay(1000L)
        }

        controller.loadWithAdLoader(
            networkController,
            placement,
            callback,
            detail,
            showDeferred,
        )

        showDeferred.join()
        controller.launchShowAd(
            placement,
            object : AdLoadOutcomeListener {
                override fun onAdLoaded() {}
                override fun onAdLoadFail(error: IKAdError) {}
            },
        )
    }
}
