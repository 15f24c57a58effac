/*
 * Preloads an interstitial for one placement and, once native full-screen ads report loaded, runs
 * InterstitialH5ViewCoroutine on the main dispatcher. preload first decides whether loading may
 * start and records that choice in ad.isLoading. After a two-second wait it continues only if that
 * flag is still true. It then checks readiness up to three times before giving up or running the
 * view.
 */
package com.dortalor.sdk.ik_sdk.ads4

import android.content.Context
import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.sdk.ik_sdk.coroutines.ActivityProvider
import com.dortalor.sdk.ik_sdk.coroutines.NativeConnector
import com.dortalor.sdk.ik_sdk.coroutines.logDebug
import com.dortalor.sdk.ik_sdk.loader.NativeFullScreenController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class InterstitialPreloader(
    private val placement: String,
    private val ad: IKInterstitialAd,
    private val context: Context,
) {

    suspend fun preload() {
        logDebug("IKInterstitialAd") { logStart() }
        val can = NativeConnector.canPreload(AdManager.components.repository.value, placement)
        // The "start" placement never preloads here, and loading starts only when NativeConnector
        // allows it and ActivityProvider reports ready.
        if (can && ActivityProvider.ready && placement != "start") {
            ad.isLoading = true
            // If the networks are not loaded yet, launchShowAd is called with a fixed key and no
            // listener.
            if (!NativeFullScreenController.loadAdsForAllNetworks(false)) {
                logDebug("IKInterstitialAd") { logPreloadAd() }
                NativeFullScreenController.launchShowAd("ik_native_ct_it_05", null)
            }
        } else {
            ad.isLoading = false
        }
        logDebug("IKInterstitialAd") { logCanShow(ad) }
        delay(2_000L)
        // isLoading is read again after the delay, so a false value set in the meantime ends
        // preload without any polling.
        if (!ad.isLoading) return
        // Check readiness up to three times, waiting a second after each miss
        NativeFullScreenController.loadAdsForAllNetworks(false).also {
            if (!it) delay(1_000L)
        }
        NativeFullScreenController.loadAdsForAllNetworks(false).also {
            if (!it) delay(1_000L)
        }
        // A third miss returns without running the view; worst case, 2 s + 1 s + 1 s = 4 s of
        // delays pass before giving up.
        NativeFullScreenController.loadAdsForAllNetworks(false).also {
            if (!it) return
        }

        logDebug("IKInterstitialAd") { logReadyAd() }
        // preload resumes only after this block completes on the main dispatcher.
        withContext(Dispatchers.Main) {
            InterstitialH5ViewCoroutine(ad, context, null).run()
        }
    }

    private companion object {
        fun logStart() = "preloadInterHp5 start"
        fun logPreloadAd() = "preloadInterHp5 preloadAd"
        fun logReadyAd() = "preloadInterHp5 readyAd"
        fun logCanShow(ad: IKInterstitialAd) = "preloadInterHp5 can= ${ad.isLoading}"
    }
}
