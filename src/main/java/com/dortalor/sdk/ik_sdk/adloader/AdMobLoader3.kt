package com.dortalor.sdk.ik_sdk.adloader

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.app.SdkInitializer
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator
import com.dortalor.sdk.ik_sdk.loader.NativeAdBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class AdMobLoader3 : NativeAdBase(AdNetwork.AD_MOB) {

    override suspend fun loadAd(
        scope: CoroutineScope,
        adUnit: IKAdUnitDto,
        screenActivityName: String,
        pos: String,
        cacheSize: Int,
        showLoading: Boolean,
        callback: AdLoadListener,
    ) {
        // showLoading is passed as skipReadyCheck, so true loads even when an ad is ready.
        startLoad(
            scope,
            adUnit,
            screenActivityName,
            cacheSize,
            showLoading,
            callback
        )
    }

    private fun startLoad(
        scope: CoroutineScope,
        adUnit: IKAdUnitDto,
        screenActivityName: String,
        cacheSize: Int,
        skipReadyCheck: Boolean,
        callback: AdLoadListener,
    ) {
        log("loadCoreAd pre start")
        val startTime = System.currentTimeMillis()
        // Surrounding spaces are trimmed and a null id becomes empty, which the task then rejects
        // as blank.
        val unitId = adUnit.adUnitId?.trim().orEmpty()
        val priority = adUnit.adPriority ?: 0

        // Pre-load is tracked before the context check, so attempts that fail without a context
        // are still recorded.
        AdLoadTracker.trackPreLoad(this, startTime, priority, unitId, screenActivityName)

        val context = SdkInitializer.appContext
        if (context == null) {
            val error = IKSdkErrorCode.CONTEXT_NOT_VALID
            // This failure is keyed by uniqueKey(), while the task's failures use adNetwork.
            callback.onAdFailedToLoad(uniqueKey(), IKAdError(error))
            log("loadCoreAd $error")
            return
        }

        // The load runs on Dispatchers.IO within the caller's scope, so this method returns before
        // the load finishes.
        ConditionEvaluator.launchSupervisedOn(scope, Dispatchers.IO) {
            CoreAdLoadTask(
                unitId = unitId,
                callback = callback,
                network = this@AdMobLoader3,
                skipReadyCheck = skipReadyCheck,
                adUnit = adUnit,
                context = context,
                startTime = startTime,
                priority = priority,
                placement = screenActivityName,
                cacheSize = cacheSize,
                scope = scope,
            ).load()
        }
    }

}
