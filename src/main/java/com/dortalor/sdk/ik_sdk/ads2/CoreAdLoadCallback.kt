/*
 * Handles the single result of an Ad Manager banner load for AdManagerCollapsibleBanner. The
 * shared completed flag lets only the first of onAdLoaded or onAdFailedToLoad act; later calls
 * return right after their opening loader.a call. A successful load wraps the detached
 * AdManagerAdView in an IKSdkBaseLoadedAd, attaches a paid-event listener, hands the ad to
 * resultListener and records the load with AdTracker.
 */
package com.dortalor.sdk.ik_sdk.ads2

import android.view.ViewGroup
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import java.util.concurrent.atomic.AtomicBoolean

class CoreAdLoadCallback(
    private val loader: AdManagerCollapsibleBanner,
    private val completed: AtomicBoolean,
    private val adUnitId: String,
    private val adView: AdManagerAdView,
    private val adUnitDto: IKAdUnitDto,
    private val adUnitName: String,
    private val resultListener: WidgetShowEventListener,
    private val scriptName: String,
    private val startTime: Long,
) : AdLoadCallback<AdManagerAdView> {

    override fun onAdLoaded(result: AdManagerAdView) {
        loader.a("loadCoreAd onAdLoaded")
        // compareAndSet from false to true succeeds for one caller only, so a load and a failure
        // racing on the same flag cannot both be reported.
        if (!completed.compareAndSet(false, true)) return
        // The view is detached from any current parent so it can be added to another ViewGroup
        // later; any exception from the removal is swallowed by runCatching.
        runCatching {
            (adView.parent as? ViewGroup)?.removeView(adView)
        }
        val priorityLocal = adUnitDto.adPriority ?: 0
        val ad: IKSdkBaseLoadedAd<*> = IKSdkBaseLoadedAd(adUnitId, adView, priorityLocal, 0)
        ad.adNetwork = loader.adNetwork
        ad.adFormat = loader.getPlacement()
        // lastTimeLoaded is stamped at delivery time, while startTime, the request time, is kept
        // separately for tracking.
        ad.lastTimeLoaded = System.currentTimeMillis()
        adView.onPaidEventListener = loader.createPaidListener(adView, adUnitName)
        resultListener.a(ad, scriptName, adNetwork = loader.adNetwork)

        AdTracker.trackAdLoad(
            startTime,
            adUnitDto.adPriority ?: 0,
            placement = loader.getPlacement(),
            adUnitId,
            network = loader.adNetwork,
            "loaded",
            adUuid = ad.uuid,
            "script_name" to scriptName,
        )
    }

    override fun onAdFailedToLoad(error: IKAdError) {
        loader.a("loadCoreAd onAdFailedToLoad, $error")
        if (!completed.compareAndSet(false, true)) return
        // Whatever the network error, the listener always receives NO_AD_FROM_SERVER; the original
        // message and code go only to loader.a, along with start time and priority.
        val notFoundError = IKAdError(IKSdkErrorCode.NO_AD_FROM_SERVER)
        resultListener.b(
            ikAdError = notFoundError,
            scriptName,
            adNetwork = loader.adNetwork,
        )
        loader.a(
            startTime,
            adUnitDto.adPriority ?: 0,
            adUnitId,
            scriptName,
            error.message,
            error.code.toString(),
        )
    }
}
