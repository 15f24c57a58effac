/*
 * Loads AppLovin MAX interstitials for the AD_MAX slot and reports their revenue. loadAd hands the
 * request to the base slot's loader at once, or, while AdFlags.isInitialized is false, polls the
 * flag from a coroutine for up to 3 seconds and then hands it over anyway. loadCoreAd records the
 * attempt and reports a missing context, a blank unit id or an already ready ad of the same
 * priority through callback.onAdFailedToLoad. Otherwise it creates the MAX ad, attaches a
 * MaxInterstitialListener that shares two Ref holders, starts the load and binds the callback.
 * createRevenueListener builds the listener that sends each paid event to Adjust, AdTracker and
 * the impression listener.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.ads.MaxInterstitialAd
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.ads4.BaseInterstitialAdSlot
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import com.dortalor.android.sdk.IKBaseApplication
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class MaxInterstitialAdapter :
    BaseInterstitialAdSlot(AdNetwork.AD_MAX) {

    var listener: AdEventListener? = null

    override fun loadAd(coroutineScope: CoroutineScope, dto: IKAdapterDto?, listener: AdLoadOutcomeListener?, loadMode: String?, maxQueue: Int?) {
        if (AdFlags.isInitialized) {
            // The flag is already set, so the load starts in the caller's context with no delay.
            super.loadAd(coroutineScope, dto, listener, loadMode, maxQueue)

        } else {
            // Wait up to 3 seconds for the SDK flag, then load anyway
            coroutineScope.launch(SupervisorJob()) {
                // Polls every 200 ms, so the flag is checked 15 times before the fallback load.
                // Because a fresh SupervisorJob is passed to launch, it becomes this coroutine's
                // parent, and cancelling coroutineScope's own job does not cancel the wait.
                var waited = 0L
                while (waited < 3_000L) {
                    if (AdFlags.isInitialized) {
                        // The labelled super call reaches the base implementation; calling loadAd
                        // here would run this override again and could start another wait.
                        super@MaxInterstitialAdapter.loadAd(coroutineScope, dto, listener, loadMode, maxQueue)
                        return@launch
                    }
                    delay(200L)
                    waited += 200L
                }
                super@MaxInterstitialAdapter.loadAd(coroutineScope, dto, listener, loadMode, maxQueue)
            }
        }
    }

    override suspend fun loadCoreAd(
        coroutineScope: CoroutineScope,
        adUnitDto: IKAdUnitDto,
        reqKey: String,
        unitIdCustom: String,
        unitCacheSize: Int,
        bypassExistingCache: Boolean,
        callback: AdLoadListener,
    ) {
        log("loadCoreAd pre start")
        // t0 is taken before any check, so trackLoadStart records every attempt, including the
        // ones rejected below.
        val t0 = System.currentTimeMillis()
        // A null unit id becomes an empty string, so the blank check below catches both null and
        // whitespace-only ids; priority defaults to 0 when matching cached ads.
        val unitId = adUnitDto.adUnitId.orEmpty().trim()
        val priority = adUnitDto.adPriority ?: 0
        AdLoadTracker.trackLoadStart(this, t0, priority, unitId, reqKey)

        val appContext = IKBaseApplication.Companion.context()
        // MaxInterstitialAd needs a Context, so a null one ends the load here with
        // CONTEXT_NOT_VALID.
        if (appContext == null) {
            val code = IKSdkErrorCode.CONTEXT_NOT_VALID
            callback.onAdFailedToLoad(adKey, IKAdError(code))
            log("loadCoreAd $code")
            return
        }

        val cache = adUnitDto.cacheSize ?: 0

        if (unitId.isBlank()) {
            callback.onAdFailedToLoad(
                adKey,
                IKAdError(IKSdkErrorCode.UNIT_AD_NOT_VALID)
            )
            log("loadCoreAd unit empty")
            return
        }

        // Early exit when a cached ad is already ready
        if (!bypassExistingCache && findLoadedAd(loadedAds, loadedAdsMutex) { it.adPriority == priority } != null) {
            callback.onAdFailedToLoad(
                adKey,
                IKAdError(IKSdkErrorCode.READY_CURRENT_AD)
            )
            log("loadCoreAd an ad ready")
            return
        }

        log("loadCoreAd start")



        // Both Ref holders go to the listener by reference, so its callbacks see the same
        // AdLoadCallback and loaded-ad slot that this method created, even after the method
        // returns.
        val adCtrlHolder = Ref.ObjectRef<AdLoadCallback?>()
        adCtrlHolder.element = AdLoadCallback(
            adSlot = adKey,
            dto = adUnitDto,
            loadListener = callback
        )
        val adResultRef = Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>()

        // Create Applovin interstitial using validated non-null context
        val ad = MaxInterstitialAd(unitId, appContext)

        // The listener is attached before loadAd is called, so callbacks for this load reach it.
        ad.setListener(
            MaxInterstitialListener(
                adManager = this,
                loadedAdRef = adResultRef,
                adType = unitCacheSize,
                interstitialAd = ad,
                adUnit = adUnitDto,
                loadCallbackRef = adCtrlHolder,
                scope = coroutineScope,
                placementId = reqKey
            )
        )

        ad.loadAd()
        // Because of the ?. call, bind is skipped if adCtrlHolder.element is null at this point.
        adCtrlHolder.element?.bind(
            loader = this,
            tag = reqKey
        )
    }

    fun createRevenueListener(
        unitIdCustom: String,
        impressionListener: FullScreenAdEventListener,
    ): MaxAdRevenueListener {

        // Each paid event goes first to Adjust, then to AdTracker, then to the impression
        // listener, with the revenue in USD.
        return MaxAdRevenueListener { ad ->
            // Log revenue

            val adjAdRevenue = AdjustAdRevenue("applovin_max_sdk")
            adjAdRevenue.setRevenue(ad.revenue, "USD")
            adjAdRevenue.setAdRevenueNetwork(ad.networkName)
            adjAdRevenue.setAdRevenueUnit(ad.adUnitId)
            adjAdRevenue.setAdRevenuePlacement(adKey)
            // This second setAdRevenueUnit call replaces the one above, so a null ad unit id is
            // sent as "unknown".
            adjAdRevenue.setAdRevenueUnit(ad.adUnitId ?: "unknown")
            Adjust.trackAdRevenue(adjAdRevenue)

            // The network name falls back to "unknown" here, while Adjust above receives it as it
            // is.
            AdTracker.trackRevenue(
                adNetwork.value,
                ad.revenue,
                "USD",
                ad.adUnitId,
                ad.networkName ?: "unknown",
                adKey,
                unitIdCustom,
            )
            // Report the paid impression
            impressionListener.reportImpression(
                adNetwork.value,
                unitIdCustom,
                "",
                ad.adUnitId,
            )

        }
    }

}
