/*
 * Starts a tracked load for each prioritised ad unit that has no loaded ad yet. Units without a
 * priority are dropped and the rest are ordered by AdUnitPriorityComparatorA. A unit is also
 * skipped when its priority already matches an ad in the tracker's loaded list, read under that
 * list's mutex. Each remaining unit goes to the tracker with its own AdLoadTask. The tasks share
 * one counter and the unit total, and success is reported through them rather than by run.
 */
package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import java.util.concurrent.atomic.AtomicInteger

class PriorityAdLoader(
    private val adUnits: List<IKAdUnitDto>,
    private val manager: AdLoadTracker,
    private val callback: AdLoadOutcomeListener,
    private val maxConcurrent: Int,
    private val scope: CoroutineScope,
    private val adType: String,
    private val flowType: Int,
    private val enabled: Boolean,
    private val counter: AtomicInteger
) {

    companion object {
        /**
         * A loaded ad covers a unit when the priorities are equal, so two units sharing priority 2
         * are both skipped once either has a loaded ad.
         */
        private fun matchesPriority(dto: IKAdUnitDto, ad: IKSdkBaseLoadedAd<*>): Boolean {
            return ad.adPriority == dto.adPriority
        }
    }

    suspend fun run() {

        // Keep only prioritised units whose ad is not already loaded
        val filteredUnits = adUnits
            .filter { it.adPriority != null }
            .sortedWith(AdUnitPriorityComparatorA())
            .filter { dto ->
                manager.findLoadedAd(
                    manager.loadedAds,
                    manager.loadedAdsMutex
                ) { matchesPriority(dto, it) } == null
            }

        // This is reached when no unit has a priority or every priority already has a loaded ad;
        // nothing is loaded and the listener gets NO_SCREEN_ID_AD.
        if (filteredUnits.isEmpty()) {
            manager.log("FP empty")
            callback.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_SCREEN_ID_AD))
            return
        }

        val total = filteredUnits.size
        // A zero or negative maxConcurrent falls back to 10 permits; for example, 0 gives 10 and 3
        // gives 3.
        val semaphore = Semaphore(
            permits = if (maxConcurrent <= 0) 10 else maxConcurrent
        )

        filteredUnits.forEach { dto ->
            semaphore.withPermit {
                manager.loadAdUnit(
                    scope,
                    dto,
                    adType,
                    null,
                    flowType,
                    enabled,
                    AdLoadTask(
                        counter = counter,
                        total = total,
                        manager = manager,
                        callback = callback,
                        adUnit = dto,
                        scope = scope
                    )
                )
            }
        }
    }
}
