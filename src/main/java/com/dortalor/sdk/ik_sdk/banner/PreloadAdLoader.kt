/*
 * Starts a load on every adapter configured for a placement and waits until each has reported. It
 * then tells the listener the ad loaded if the shared flag was set, or falls back to a backup load
 * otherwise. Each adapter's network picks one of BackupAdManager's three loaders. A shared latch
 * and flag collect the results through PreloadLatchListener.
 */
package com.dortalor.sdk.ik_sdk.banner

import android.content.Context
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PreloadAdLoader(
    private val placement: String,
    private val listener: AdLoadOutcomeListener,
    private val context: Context
) {

    suspend fun loadPreloadAd(scope: CoroutineScope) {
        val adapters = BackupAdManager.adapterList(placement)
        if (adapters.isNullOrEmpty()) {
            listener.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_SCREEN_ID_AD))
            SdkLogger.logDebug("BannerController") { "preloadAd_ onAdLoadFail_ ${IKSdkErrorCode.NO_SCREEN_ID_AD}" }
            return
        }

        // The latch holds one count per adapter, unsupported ones included. For example, with
        // three adapters of which one is unsupported, await is released by two load reports plus
        // one direct countdown.
        val countDownLatch = CountDownLatch(adapters.size)
        // Only a load sets this flag, so after await it tells whether any adapter loaded.
        val succeeded = AtomicBoolean(false)

        adapters.forEach { adapter ->
            val loaded = when (adapter.adNetwork) {
                AdNetwork.AD_MOB.value -> BackupAdManager.adMobLoader
                AdNetwork.AD_MAX.value -> BackupAdManager.maxLoader
                AdNetwork.AD_MANAGER.value -> BackupAdManager.adManagerLoader
                else -> {
                    // Unsupported networks are not loaded but still count down so the latch can
                    // reach zero.
                    countDownLatch.countDown()
                    return@forEach
                }
            }

            SdkLogger.logDebug("BannerController") { "preloadAd_ loadPreloadAd" }
            loaded.loadAd(scope, adapter, PreloadLatchListener(succeeded, countDownLatch))
        }

        // blocks until every adapter has reported back
        countDownLatch.await()

        // A failure is not reported to the listener here. Instead, the backup load is launched in
        // the given scope and reports through its own forwarding listener.
        if (succeeded.get()) listener.onAdLoaded()
        else scope.launch { PreloadBackupAdCoroutine(listener).loadBackupAd() }
    }
}
