/*
 * Shows loaded native ads as full-screen placements and reports their paid events. showAd checks
 * that an ad object exists and then launches showLoadedAd. showLoadedAd wires the revenue listener
 * and the NativeFullAdShowCallback, and then signals readiness. Revenue from each paid event goes
 * to both AdTracker and Adjust with the same amount and placement.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.nativead.NativeAd
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.widgets.IkmDisplayWidgetAdView
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

abstract class NativeAdBase(adNetwork: AdNetwork) : NativeFullScreenAd(adNetwork) {
    final override fun showAd(
        coroutineScope: CoroutineScope,
        screen: String,
        scriptName: String,
        adObject: IkmDisplayWidgetAdView,
        showAdListener: WidgetShowEventListener
    ) {
        if (adObject.adObject == null) {
            // A missing ad object fails at once with NOT_VALID_ADS_TO_SHOW, reported with the
            // script name and network value, and nothing is launched.
            showAdListener.onAdShowFail(IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW), scriptName, adNetwork.value)
            return
        }
        // SupervisorJob() replaces the scope's job as parent, so cancelling coroutineScope does
        // not stop the show.
        coroutineScope.launch(SupervisorJob()) {
            showLoadedAd(adObject.adObject!!, scriptName, screen, showAdListener)
        }
    }

    final override fun showLoadedAd(
        adReady: IKSdkBaseLoadedAd<*>,
        scriptName: String,
        screen: String,
        showAdListener: WidgetShowEventListener
    ) {
        // loadedAd must be null or a NativeAd, because a value of any other type makes this cast
        // throw. When it is null, no paid listener is set, but the show callback and onAdReady
        // still run.
        val nativeAd = adReady.loadedAd as NativeAd?
        if (nativeAd != null) {
            nativeAd.setOnPaidEventListener((adReady.loadedAd as NativeAd?)?.let {
                createPaidEventListener(it, adReady.adUnitId ?: "unknown", screen)
            })
        }
        // The callback is attached before onAdReady, so show events raised once the widget
        // displays the ad already reach showAdListener.
        adReady.listener = NativeFullAdShowCallback(showAdListener, scriptName, this)
        log("showAdWithAdObject start show $screen")
        showAdListener.onAdReady(adReady, scriptName, adNetwork.value)
    }

    /** Ghi nhận doanh thu quảng cáo lên tracker nội bộ và Adjust. */
    fun createPaidEventListener(ad: NativeAd?, adUnitId: String, screen: String): OnPaidEventListener =
        OnPaidEventListener {
            // Micros are converted to currency units, e.g. 1500 micros becomes 0.0015.
            val value = it.valueMicros.toDouble() / 1_000_000
            // When the ad or its response info has no mediation adapter name, "unknown" is sent
            // instead.
            AdTracker.trackRevenue(adNetwork.value, value, it.currencyCode, adUnitId,
                ad?.responseInfo?.mediationAdapterClassName ?: "unknown", formatName, screen)
            // The Adjust revenue entry is tagged with the format name as its placement and the ad
            // unit id as its unit.
            val revenue = AdjustAdRevenue("admob_sdk").apply {
                setRevenue(it.valueMicros.toDouble() / 1_000_000, it.currencyCode)
                setAdRevenuePlacement(formatName)
                setAdRevenueUnit(adUnitId)
            }
            Adjust.trackAdRevenue(revenue)
        }
}
