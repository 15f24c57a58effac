/*
 * Picks the highest-ranked loaded ad and shows it through the loader for its network. It falls
 * back to NativeFullScreenController.loadAndShow when nothing is loaded or the network has no
 * loader. After starting the load, run waits on a one-second cool-down before launching the show.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SelectBestAdCoroutine(
    private val useCache: Boolean,
    private val listener: WidgetShowEventListener,
    private val scriptName: String,
    private val allowBackup: Boolean,
    private val widgetDetail: IKSdkProdWidgetDetailDto,
) {
    suspend fun run(scope: CoroutineScope) {
        val ads = NativeFullScreenController.getLoadedAdPriorities(useCache)
        // showPriority decides first and adPriority only breaks ties, so (2,1) beats (1,9) and
        // (2,3) beats (2,1); an empty list gives null.
        val best = ads.maxWithOrNull(
            compareBy<SDKAdPriorityDto>(
                { it.showPriority },
                { it.adPriority }
            )
        )

        if (best == null) {
            NativeFullScreenController.loadAndShow(allowBackup, listener, scriptName, useCache, widgetDetail)
            return
        }

        // Networks other than AdMob, Ad Manager and MAX map to null and take the fallback.
        val nativeFullScreen = when (best.adNetwork) {
            AdNetwork.AD_MOB.value -> NativeFullScreenController.adMobLoader
            AdNetwork.AD_MANAGER.value -> NativeFullScreenController.adManagerLoader
            AdNetwork.AD_MAX.value -> NativeFullScreenController.maxLoader
            else -> null
        }

        if (nativeFullScreen == null) {
            NativeFullScreenController.loadAndShow(allowBackup, listener, scriptName, useCache, widgetDetail)
            return
        }

        val coolDownJob = scope.launch {
            delay(1_000L)
        }
        NativeFullScreenController.loadWithAdLoader(nativeFullScreen, scriptName, listener, widgetDetail, coolDownJob)
        // join returns once the one-second delay ends or the job is cancelled, so the show waits
        // for that however quickly the load finishes.
        coolDownJob.join()
        // The show's load outcome is discarded through NoOpAdLoadListener2.
        NativeFullScreenController.launchShowAd(scriptName, NoOpAdLoadListener2)
    }
}
