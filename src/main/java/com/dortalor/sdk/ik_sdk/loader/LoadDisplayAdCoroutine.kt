/*
 * Delivers one display widget ad for a placement to a LoggingAdViewListener. run stops early with
 * an error callback when ads are not allowed or the hub config has no adapters. Otherwise it takes
 * the best ad already cached in AdLoaderHub. When none is cached, it starts a background load
 * keyed by placement and suspends on a CompletableDeferred that DisplayAdLoadCallback completes,
 * then searches the cache again. Both success paths go through the companion's loadAd, which drops
 * the ad from its network loader and wraps it in an IkmDisplayWidgetAdView.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.android.sdk.widgets.IkmDisplayWidgetAdView
import com.dortalor.sdk.ik_sdk.core.LoggingAdViewListener
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class LoadDisplayAdCoroutine(
    private val listener: LoggingAdViewListener, private val placement: String
) {

    suspend fun run() {
        if (!PremiumChecker.canShowAds()) {
            SdkLogger.logDebug("IKNativeController_") {
                premiumFailMessage()
            }
            listener.onAdLoadFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
            return
        }

        // Initialization must come before configDto is read, because the adapter check below
        // depends on it.
        AdLoaderHub.initialize()

        val adapters = AdLoaderHub.configDto?.adapters
        if (adapters.isNullOrEmpty()) {
            SdkLogger.logDebug("IKNativeController_") {
                noDataFailMessage()
            }
            listener.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
            return
        }

        val ads = AdLoaderHub.collectAds()
        // Highest showPriority wins and adPriority breaks ties: (show 2, ad 1) beats (show 1, ad
        // 9), and between two ads with show 2 the higher adPriority is taken. compareBy ranks null
        // keys lowest, and an empty list yields null.
        val firstAvailable: IKSdkBaseLoadedAd<*>? =
            ads
                .maxWithOrNull(compareBy({ showPriorityOf(it) }, { adPriorityOf(it) }))
        if (firstAvailable != null) {
            loadAd(listener = listener, firstAvailable)
            return
        }

        // No ready ad: load one in the background and wait for its outcome
        val loadAndWait = CompletableDeferred<Boolean>()

        // The explicit SupervisorJob becomes this coroutine's parent, so a failure here does not
        // cancel other children of the hub scope.
        AdLoaderHub.scope.launch(SupervisorJob()) {
            RunOnIoDispatcher(
                key = placement,
                host =
                    DisplayAdLoadCallback(
                        deferred = loadAndWait,
                        delegate = listener,
                    ),
            ).run()
        }

        // Suspends until the callback completes the deferred. A false result ends run without this
        // method calling the listener.
        val result = loadAndWait.await()
        if (!result) {
            return
        }

        val lastAd: IKSdkBaseLoadedAd<*>? =
            AdLoaderHub
                .collectAds()
                .maxWithOrNull(compareBy({ showPriorityKey(it) }, { adPriorityKey(it) }))
        if (lastAd != null) {
            loadAd(listener = listener, lastAd)
        } else {
            listener.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_AD_FROM_SERVER))
        }
    }

    companion object {
        fun premiumFailMessage(): String {
            return "loadDisplayAd onAdLoadFail_ ${IKSdkErrorCode.USER_PREMIUM}"
        }

        fun noDataFailMessage(): String {
            return "loadDisplayAd onAdLoadFail_ ${IKSdkErrorCode.NO_DATA_TO_LOAD_AD}"
        }

        fun showPriorityOf(ad: IKSdkBaseLoadedAd<*>): Comparable<*>? = ad.showPriority

        fun adPriorityOf(ad: IKSdkBaseLoadedAd<*>): Comparable<*>? = ad.adPriority

        fun showPriorityKey(ad: IKSdkBaseLoadedAd<*>): Comparable<*>? = ad.showPriority

        fun adPriorityKey(ad: IKSdkBaseLoadedAd<*>): Comparable<*>? = ad.adPriority

        /**
         * The chosen ad is removed from its network's loader before the listener receives it.
         * Other networks, or a null max loader, skip the removal.
         */
        suspend fun loadAd(listener: LoggingAdViewListener, ad: IKSdkBaseLoadedAd<*>) {
            when (ad.adNetwork) {
                AdNetwork.AD_MOB.value -> {
                    AdLoaderHub.adMobLoader.value.removeAd(ad)
                }

                AdNetwork.AD_MANAGER.value -> {
                    AdLoaderHub.adManagerLoader.value.removeAd(ad)
                }

                AdNetwork.AD_MAX.value -> {
                    AdLoaderHub.maxLoader.value?.removeAd(ad)
                }

                else -> {}
            }

            listener.onAdLoaded(
                IkmDisplayWidgetAdView(
                    ad,
                    SDKAdPriorityDto(
                        ad.adNetwork,
                        ad.adPriority,
                        ad.showPriority,
                    ),
                ),
            )
        }
    }
}
