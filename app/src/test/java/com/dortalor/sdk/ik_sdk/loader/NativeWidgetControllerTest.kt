/*
 * Checks two paths that end in no fill when neither configured network fills a native unit.
 * AdLoaderHub.loadAdItems must ask AdMob's unit first, then Ad Manager's, and report a single
 * NOT_VALID_ADS_TO_SHOW failure. LoadDisplayAdCoroutine, run on AdLoaderHub's scope behind a
 * LoggingAdViewListener, must ask both units and report a single NO_AD_FROM_SERVER failure. Both
 * tests wait with idleUntil for the first failure and then read the recorded unit requests.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.listener.pub.IKLoadDisplayAdViewListener
import com.dortalor.android.sdk.widgets.IkmDisplayWidgetAdView
import com.dortalor.sdk.ik_sdk.core.LoggingAdViewListener
import kotlinx.coroutines.launch
import com.dortalor.android.sdk.storeTwoNetworkAdConfig
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.google.android.gms.ads.AdRequest
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeWidgetControllerTest {
    @Test
    fun aScreensNativeAdWithNothingLoadedTriesEachNetworksUnitThenEndsInNoFill() {
        // Both unit ids contain "native", which is what the request filters below match on.
        storeTwoNetworkAdConfig("sdk_data_native", "ca-app-pub-1/native", "/1/native")
        val failed = mutableListOf<IKAdError>()
        val listener = object : WidgetShowEventListener {
            override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) =
                throw AssertionError("no network fills")
            override fun onAdShown(scriptName: String, adNetworkName: String) = throw AssertionError("nothing shown")
            override fun onAdClicked(scriptName: String, adNetworkName: String) = throw AssertionError("nothing shown")
            // Failures are collected in a list, so a second failure would show up in the count
            // check.
            override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) { failed += error }
        }
        AdLoaderHub.loadAdItems("home", IKSdkProdWidgetDetailDto("home", "native", true), listener, false, true)
        idleUntil { failed.isNotEmpty() }
        // no ad is loaded, so the show loads: AdMob's adapter (the higher showPriority) first, Ad Manager after its no fill
        assertEquals(listOf("ca-app-pub-1/native", "/1/native"), AdRequest.requestedAdUnitIds.filter { it.contains("native") }.take(2))
        // the backup flags are off: the screen hears one failure
        assertEquals(listOf(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW.code), failed.map { it.code })
    }

    @Test
    fun aDisplayAdWithNothingReadyPreloadsAtEachNetworkThenFailsWithNoFill() {
        storeTwoNetworkAdConfig("sdk_data_native", "ca-app-pub-1/native", "/1/native")
        val failed = mutableListOf<IKAdError>()
        // onAdLoaded throws, so a fill from either network fails the test.
        val listener = object : IKLoadDisplayAdViewListener {
            override fun onAdLoaded(view: IkmDisplayWidgetAdView?) = throw AssertionError("no network fills")
            override fun onAdLoadFail(error: IKAdError) { failed += error }
        }
        // LoggingAdViewListener wraps the screen's listener with the screen name "home". The
        // coroutine runs on AdLoaderHub's scope while the test polls.
        AdLoaderHub.scope.launch { LoadDisplayAdCoroutine(LoggingAdViewListener(listener, "home"), "home").run() }
        idleUntil { failed.isNotEmpty() }
        // both networks' units were asked, then the backup preload (no backup config) failed too
        assertEquals(setOf("ca-app-pub-1/native", "/1/native"), AdRequest.requestedAdUnitIds.filter { it.contains("native") }.toSet())
        assertEquals(listOf(IKSdkErrorCode.NO_AD_FROM_SERVER.code), failed.map { it.code })
    }
}
