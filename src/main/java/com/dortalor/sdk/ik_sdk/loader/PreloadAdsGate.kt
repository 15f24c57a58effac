/*
 * Runs the preload flow for one ad unit. Each early check sends one failure to the listener and
 * returns. Once the checks pass, it hands each supported adapter to its network's loader on
 * Dispatchers.IO and blocks until a shared latch reaches zero. A shared AtomicBoolean, given to
 * every LatchAdLoadListener, then decides whether the listener gets onAdLoaded or a
 * NO_DATA_TO_LOAD_AD failure.
 */
package com.dortalor.sdk.ik_sdk.loader

import android.content.Context
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.app.SdkInitializer
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Gate for preloading ads. Order:
 * 1. Premium check — fail with [IKSdkErrorCode.USER_PREMIUM] when the check does not pass
 * 2. Context validity — fail with [IKSdkErrorCode.CONTEXT_NOT_VALID]
 * 3. Empty adapters — fail with [IKSdkErrorCode.NO_DATA_TO_LOAD_AD]
 * 4. Fire one latch-based preload per supported adapter
 */
internal class PreloadAdsGate(
    private val listener: AdLoadOutcomeListener,
    private val adUnitId: String
) {

    suspend fun run() {
        if (!PremiumChecker.canLoadAds()) {
            SdkLogger.logDebug("IKNativeController_") { premiumFailLogMessage() }
            listener.onAdLoadFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
            return
        }
        val context = WeakReference(SdkInitializer.appContext).get()
        if (context == null) {
            SdkLogger.logDebug("IKNativeController_") { contextFailLogMessage() }
            listener.onAdLoadFail(IKAdError(IKSdkErrorCode.CONTEXT_NOT_VALID))
            return
        }
        val hub = AdLoaderHub
        hub.initialize()
        // isNullOrEmpty catches both a missing config and an empty adapter list, so either case
        // stops here.
        if (hub.configDto?.adapters.isNullOrEmpty()) {
            SdkLogger.logDebug("IKNativeController_") { noDataFailLogMessage() }
            listener.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
            return
        }
        withContext(Dispatchers.IO) {
            val loaders = AdLoaderHub.fetchAdapters(adUnitId)
            if (!loaders.isNullOrEmpty()) {
                // The latch counts every fetched adapter, including unsupported ones. For example,
                // with three adapters of which one is unsupported, the count starts at 3: that one
                // counts down at once and the other two are left to their LatchAdLoadListener.
                val latch = CountDownLatch(loaders.size)
                val ab = AtomicBoolean(false)
                loaders.forEach { ikmAd ->
                    if (ikmAd.adNetwork != AdNetwork.AD_MOB.value && ikmAd.adNetwork != AdNetwork.AD_MAX.value && ikmAd.adNetwork != AdNetwork.AD_MANAGER.value) {
                        // Networks other than AdMob, MAX and Ad Manager are counted down
                        // immediately so the wait does not include them.
                        latch.countDown()
                    } else {
                        val loader = when (ikmAd.adNetwork) {
                            AdNetwork.AD_MOB.value -> AdLoaderHub.adMobLoader.value
                            AdNetwork.AD_MAX.value -> AdLoaderHub.maxLoader.value
                            AdNetwork.AD_MANAGER.value -> AdLoaderHub.adManagerLoader.value
                            else -> null
                        }
                        loader?.loadAd(this, ikmAd, LatchAdLoadListener(ab, latch))
                    }
                }
                // await blocks the IO thread rather than suspending until the count reaches zero.
                latch.await()
                if (ab.get()) {
                    listener.onAdLoaded()
                } else {
                    // Failure is reported from a child coroutine of the IO scope, while success is
                    // called directly. withContext still waits for that child before run returns.
                    launch { listener.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD)) }
                }
            } else {
                SdkLogger.logDebug("IKNativeController_") { failureLogMessage() }
                listener.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
            }
        }
    }

    /**
     * These message builders are invoked inside the lambdas passed to logDebug.
     */
    companion object {
        fun premiumFailLogMessage(): String {
            return "preloadAd_ onAdLoadFail_ ${IKSdkErrorCode.USER_PREMIUM}"
        }
        fun contextFailLogMessage(): String {
            return "preloadAd_ onAdLoadFail_ ${IKSdkErrorCode.CONTEXT_NOT_VALID}"
        }
        fun noDataFailLogMessage(): String {
            return "preloadAd_ onAdLoadFail_ ${IKSdkErrorCode.NO_DATA_TO_LOAD_AD}"
        }
    }

    private fun failureLogMessage(): String {
        return "preloadAd_ onAdLoadFail_ ${IKSdkErrorCode.NO_DATA_TO_LOAD_AD}"
    }
}
