/*
 * Checks the full-screen native ad flow under Robolectric. The first test stores a two-network
 * config and lets NativeFullScreenController.loadAndShow run on the controller's scope. It polls
 * the recorded unit requests until both networks were asked and the listener heard a failure. The
 * second test puts a built NativeAd into AdMob's full-screen native loader and asks that loader to
 * load for "home". It then drives the shown ad's listener by hand to see which network events
 * reach the screen's listener.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.storeTwoNetworkAdConfig
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeFullScreenControllerTest {
    @Test
    fun aNativeFullScreenAdTriesEachNetworksUnitByPriorityAndEndsInNoFillWhenNoBackupIsOn() {
        storeTwoNetworkAdConfig("sdk_data_nt_fs", "ca-app-pub-1/native_full", "/1/native_full")
        var failed: IKAdError? = null
        // Ready, shown and clicked all throw, so only onAdShowFail can record anything without
        // failing the test.
        val listener = object : WidgetShowEventListener {
            override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) =
                throw AssertionError("no network fills")
            override fun onAdShown(scriptName: String, adNetworkName: String) = throw AssertionError("nothing shown")
            override fun onAdClicked(scriptName: String, adNetworkName: String) = throw AssertionError("nothing shown")
            override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) { failed = error }
        }
        // Launched rather than awaited, so the test thread can poll the requests while the load
        // loop runs.
        NativeFullScreenController.scope.launch {
            NativeFullScreenController.loadAndShow(true, listener, "home", false, IKSdkProdWidgetDetailDto("home", "native_full", true))
        }
        // the failure is heard at the first unit's no fill, while the loop goes on to the next network's unit
        val asked = { ArrayList(AdRequest.requestedAdUnitIds).filter { it.contains("native_full") }.distinct() }
        idleUntil { failed != null && asked().size >= 2 }
        // AdMob's adapter has the higher showPriority; Ad Manager is tried after AdMob's no fill
        assertEquals(listOf("ca-app-pub-1/native_full", "/1/native_full"), asked().take(2))
        assertEquals(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW.code, failed!!.code)
    }

    @Test
    fun aShownFullScreenNativeHandsItsImpressionToTheScreenThroughItsShowCallback() {
        // A NativeAd with fixed headline, body and call-to-action, and no response info, icon,
        // price, store, rating or media. Its destroy and paid-event listener do nothing.
        val ad = object : NativeAd() {
            override fun destroy() {}
            override fun getResponseInfo(): ResponseInfo? = null
            override fun setOnPaidEventListener(listener: OnPaidEventListener?) {}
            override fun getHeadline() = "headline"
            override fun getBody() = "body"
            override fun getCallToAction() = "open"
            override fun getIcon(): NativeAd.Image? = null
            override fun getPrice(): String? = null
            override fun getStore(): String? = null
            override fun getStarRating(): Double? = null
            override fun getMediaContent(): MediaContent? = null
        }
        // kept in AdMob's full-screen native loader as a fill would keep it (the stand-in network never fills)
        val loader = AdManager.adMobNativeFullLoader.value
        // Builds the loaded ad for a priority-1 AdMob unit, stamped with the current time, and
        // hands it to the loader. This runs under runBlocking because the call suspends.
        runBlocking { loader.handleLoadedAd(loader.buildLoadedAd(ad, IKAdUnitDto(adUnitId = "ca-app-pub-1/native_full", adPriority = 1), System.currentTimeMillis())) }
        val events = mutableListOf<String>()
        var shown: IKSdkBaseLoadedAd<*>? = null
        val listener = object : WidgetShowEventListener {
            override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) { shown = adData }
            override fun onAdShown(scriptName: String, adNetworkName: String) { events += "shown $scriptName $adNetworkName" }
            override fun onAdClicked(scriptName: String, adNetworkName: String) { events += "clicked" }
            override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) { events += "fail ${error.code}" }
        }
        // With an ad already held, the load for "home" is expected to report it through onAdReady,
        // which the test waits for.
        loader.loadAd(NativeFullScreenController.scope, "home", "home", listener)
        idleUntil { shown != null }
        // the network reports the impression and a click to the shown ad's listener: the show callback passes the
        // impression on to the screen's listener
        shown!!.listener!!.onAdDisplayed("admob")
        shown!!.listener!!.onAdClicked("admob")
        // Only the impression reaches the screen's listener, as "shown home admob" (script name
        // home, network admob). The click adds no "clicked" entry.
        assertEquals(listOf("shown home admob"), events)
        // Empties the loader's held ads under its mutex, so the ad built here is not handed to a
        // later test that uses the same loader.
        runBlocking { loader.loadedAdsMutex.withLock { loader.loadedAds.clear() } }
    }
}
