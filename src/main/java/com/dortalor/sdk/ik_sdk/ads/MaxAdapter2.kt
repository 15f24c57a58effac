/*
 * Adapts AppLovin MAX ad views to the SDK's loading and showing flow. Loading checks the shared
 * initialization flag: if it is set, the inherited load runs directly; otherwise the request goes
 * to a runner in a new coroutine. Showing launches a task on the main dispatcher. A ready ad gets
 * a revenue listener and a manager listener before it is passed to the caller's show listener.
 * Core loading logs a start, checks the application context, then runs the loader on the default
 * dispatcher.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.ads.MaxAdView
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import com.dortalor.sdk.ik_sdk.app.SdkInitializer
import com.dortalor.sdk.ik_sdk.banner.ScreenMetrics
import com.dortalor.sdk.ik_sdk.coroutines.BlockRunner
import com.dortalor.sdk.ik_sdk.coroutines.DispatchedBlockRunner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MaxAdapter2: ScreenMetrics(AdNetwork.AD_MAX) {

    override fun loadAd(scope: CoroutineScope, dto: IKAdapterDto, listener: AdLoadOutcomeListener) {
        if (AdFlags.isInitialized) {
            super.loadAd(scope, dto, listener)
        } else {
            val delayRunner = AdLoadDelayRunner(this, scope, dto, listener)
            // Passing a SupervisorJob makes it the parent of the new coroutine instead of the
            // scope's job, so cancelling the scope does not cancel this runner.
            scope.launch(SupervisorJob(), CoroutineStart.DEFAULT, BlockRunner(delayRunner))
        }
    }

    override fun showAd(scope: CoroutineScope, screen: String, scriptName: String, showAdListener: WidgetShowEventListener) {
        val scheduler = Dispatchers.Default
        val dispatcher = Dispatchers.Main
        val showTask = ShowAdLambda(this, screen, scriptName, showAdListener)
        // The show task is dispatched on the main thread, under its own SupervisorJob rather than
        // the scope's job.
        scope.launch(dispatcher + SupervisorJob(), CoroutineStart.DEFAULT, DispatchedBlockRunner(showTask))
    }

    override fun showLoadedAd(adReady: IKSdkBaseLoadedAd, screen: String, scriptName: String, showAdListener: WidgetShowEventListener) {
        val showValue = AdScriptName.getShowValue(adReady.adPriority)
        // Any non-null loaded object must be a MaxAdView. A null one skips the revenue listener,
        // but the ad is still handed on for display.
        val loadedAd = adReady.loadedAd as MaxAdView?
        if (loadedAd != null) {
            loadedAd.setRevenueListener(createRevenueListener(screen, showValue, showAdListener))
        }

        logDebug("showAdWithAdObject start show")
        // This replaces the ad's listener, so later ad callbacks go through ManagerAdListener with
        // this show value.
        adReady.listener = ManagerAdListener(showAdListener, showValue, this)
        logDebug("showAdWithAdObject start show $screen")
        // The actual display is left to the caller's listener, which receives the ready ad with
        // this network's tag.
        showAdListener.onAdReadyToShow(adReady, showValue, adNetworkTag())
    }

    override suspend fun loadCoreAd(
        scope: CoroutineScope, dto: IKAdUnitDto, screen: String, scriptName: String,
        index: Int, flag: Boolean, listener: AdLoadListener
    ) {
        // The start time is taken before the context check, so a start is logged even for loads
        // that fail at once.
        val currentTimeMillis = System.currentTimeMillis()
        // A null unit id becomes an empty string, and surrounding whitespace is trimmed.
        val adUnitId = dto.adUnitId?.trim() ?: ""
        val loadTimeOut = dto.adPriority ?: 0
        AdLoadTracker.logLoadStart(this, currentTimeMillis, loadTimeOut, adUnitId, screen)

        val context = SdkInitializer.appContext
        // With no application context, the failure is reported through the listener and no loader
        // is started.
        if (context == null) {
            val code = IKSdkErrorCode.CONTEXT_NOT_VALID
            listener.onAdLoadFail(adNetworkTag(), IKAdError(code))
            logDebug("loadCoreAd $code")
            return
        }

        // The caller suspends until the loader finishes on the default dispatcher.
        withContext(Dispatchers.Default, LoadCoreAdCoroutine2(this, adUnitId, listener, flag, dto, context, currentTimeMillis, loadTimeOut, screen, index, scope))
    }

    // Reports paid revenue to Adjust and to the SDK's own tracker.
    fun createRevenueListener(screen: String, showValue: String, listener: WidgetShowEventListener): MaxAdRevenueListener {
        return MaxAdRevenueListener { ad ->
            val eventData = AdjustAdRevenue("applovin_max_sdk")
            // Revenue is always reported in USD, with the value taken from MAX as it is.
            eventData.setRevenue(ad.revenue, "USD")
            eventData.setAdRevenueNetwork(ad.networkName)
            eventData.setAdRevenueUnit(ad.adUnitId)
            eventData.setAdRevenuePlacement(adPlacement)
            // This sets the unit a second time with a fallback, so a null id is reported as
            // "unknown".
            eventData.setAdRevenueUnit(ad.adUnitId ?: "unknown")
            Adjust.trackAdRevenue(eventData)
            val network = ad.networkName
            AdTracker.trackRevenue(adNetworkName, ad.revenue, "USD", ad.adUnitId, network ?: "unknown", adPlacement, screen)
            // The listener is wrapped so that an exception it throws does not escape the MAX
            // callback after both revenue reports are sent.
            runCatching { listener.onAdRevenuePaid(showValue, adNetworkName) }
        }
    }

}
