/*
 * Tries ad units one at a time in priority order and reports a single outcome to the listener.
 * Filtering works as in the priority loader: unprioritised units are dropped, the rest are sorted,
 * and units whose priority already has a loaded ad are skipped. Each tryLoadAd result is awaited
 * before the next unit is tried.
 */
package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import kotlinx.coroutines.CoroutineScope

/**
 * Sequential Ad Loader.
 */
class SequentialAdLoader(
    private val adUnits: List<IKAdUnitDto>,
    private val manager: AdLoadTracker,
    private val callback: AdLoadOutcomeListener,
    private val scope: CoroutineScope,
    private val adType: String,
    private val flowType: Int,
    private val enabled: Boolean,
) {

    companion object {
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

        // With nothing left to try, no load is attempted and the listener gets NO_SCREEN_ID_AD.
        if (filteredUnits.isEmpty()) {
            manager.log("FS: empty")
            callback.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_SCREEN_ID_AD))
            return
        }

        // Stop at the first unit that loads successfully
        for (dto in filteredUnits) {
            if (manager.tryLoadAd(scope, adType, dto, flowType, enabled)) {
                callback.onAdLoaded()
                return
            }
        }
        // This is reached only when tryLoadAd returned false for every remaining unit; three
        // failing units give one LOAD_ADS_ERROR, not three.
        callback.onAdLoadFail(IKAdError(IKSdkErrorCode.LOAD_ADS_ERROR))
    }
}
