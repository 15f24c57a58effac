/*
 * Starts an AdMob native ad load for one ad unit. loadCoreAd forwards to startLoad, which first
 * checks that an application context exists. It then hands all load state to a CoreAdLoadTask,
 * launched on the IO dispatcher in the caller's scope. The listener hears back either at once,
 * when the context is missing, or later from that task.
 */
package com.dortalor.sdk.ik_sdk.adloader

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.android.sdk.IKBaseApplication
import kotlinx.coroutines.launch
import com.dortalor.sdk.ik_sdk.loader.NativeAdBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class AdMobNativeFullLoader : NativeAdBase(AdNetwork.AD_MOB) {

    override suspend fun loadCoreAd(
        scope: CoroutineScope,
        adUnitDto: IKAdUnitDto,
        reqKey: String,
        unitIdCustom: String,
        unitCacheSize: Int,
        bypassExistingCache: Boolean,
        callback: AdLoadListener,
    ) {
        // bypassExistingCache is passed as skipReadyCheck, so true loads even when an ad is ready.
        startLoad(
            scope,
            adUnitDto,
            reqKey,
            unitCacheSize,
            bypassExistingCache,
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
        // Captured before the coroutine is launched, so any timing measured from it includes the
        // wait for the IO dispatcher.
        val startTime = System.currentTimeMillis()
        // A null or whitespace-only id becomes an empty string, which CoreAdLoadTask rejects with
        // NO_DATA_TO_LOAD_AD.
        val unitId = adUnit.adUnitId?.trim().orEmpty()
        val priority = adUnit.adPriority ?: 0

        val context = IKBaseApplication.Companion.context()
        // Without a context no coroutine is launched, and the failure is reported synchronously on
        // the calling thread.
        if (context == null) {
            val error = IKSdkErrorCode.CONTEXT_NOT_VALID
            callback.onAdFailedToLoad(adKey, IKAdError(error))
            log("loadCoreAd $error")
            return
        }

        // The caller's reqKey arrives here as screenActivityName and is passed on as the
        // placement.
        scope.launch(Dispatchers.IO) {
            CoreAdLoadTask(
                unitId = unitId,
                callback = callback,
                network = this@AdMobNativeFullLoader,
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
