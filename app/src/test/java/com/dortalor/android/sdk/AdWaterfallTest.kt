package com.dortalor.android.sdk

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.android.sdk.listener.pub.IKLoadAdListener
import com.dortalor.sdk.ik_sdk.ads.AdFlags
import com.dortalor.sdk.ik_sdk.banner.BackupAdManager
import com.dortalor.sdk.ik_sdk.banner.PreloadLatchListener
import com.applovin.mediation.MaxNoFill
import com.google.android.gms.ads.AdRequest
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The interstitial waterfall as the host starts it (DortaLorAdLoadManager: `IKInterstitialAd().loadAd("inapp", …)`),
 * over the format's remote config, stored in the SDK's database by a fetch. Each network's adapter goes to its
 * interstitial loader by the config's loadMode; the stand-ins (AdMob, Ad Manager, AppLovin MAX) answer no fill, so the
 * error the host hears is the answer of the network tried last.
 */
@RunWith(RobolectricTestRunner::class)
class AdWaterfallTest {
    private fun loadInterstitial(config: String): IKAdError? {
        // the loads read the ad config from the SDK's database, which each fetch fills
        storeAdConfig("sdk_data_inter", config)
        var loaded = false
        var heard: IKAdError? = null
        IKInterstitialAd().loadAd("inapp", object : IKLoadAdListener {
            override fun onAdLoaded() { loaded = true }
            override fun onAdLoadFail(error: IKAdError) { heard = error }
        })
        idleUntil { heard != null || loaded }
        assertEquals(false, loaded)
        return heard
    }

    private fun adapter(network: String, showPriority: Int?, vararg units: Pair<String, Int?>) =
        """{"adNetwork":"$network",${showPriority?.let { "\"showPriority\":$it," } ?: ""}"enable":true,"adData":[""" +
            units.joinToString(",") { (id, priority) -> """{"adUnitId":"$id"${priority?.let { ",\"adPriority\":$it" } ?: ""}}""" } +
            "]}"

    private fun config(vararg adapters: String, loadMode: String = "normal") =
        """{"loadMode":"$loadMode","maxQueue":2,"adapters":[${adapters.joinToString(",")}]}"""

    @Test
    fun maxUnitsGoToMaxsInterstitialLoader() {
        MaxNoFill.requestedAdUnitIds.clear()
        val error = loadInterstitial(config(adapter("max", 1, "max-inter-a" to 1, "max-inter-b" to 2)))
        // MAX's start (at the SDK's start) has answered, so its loader did not wait
        assertTrue(AdFlags.isInitialized)
        assertEquals(listOf("max-inter-b", "max-inter-a"), MaxNoFill.requestedAdUnitIds.toList())
        assertEquals(IKSdkErrorCode.LOAD_ADS_ERROR.code, error?.code)
    }

    @Test
    fun eachNetworksUnitsGoToItsInterstitialLoaderInWaterfallOrder() {
        AdRequest.requestedAdUnitIds.clear()
        val error = loadInterstitial(
            config(adapter("ad_manager", 1, "/1/inter-a" to 1, "/1/inter-b" to 2), adapter("admob", 2, "ca-app-pub-1/1" to 1)),
        )
        // AdMob (showPriority 2) first, then Ad Manager's units by adPriority: each network's loader asked the stand-in
        assertEquals(listOf("ca-app-pub-1/1", "/1/inter-b", "/1/inter-a"), AdRequest.requestedAdUnitIds.toList())
        assertEquals(IKSdkErrorCode.LOAD_ADS_ERROR.code, error?.code)
    }

    private val units = arrayOf("ca-app-pub-1/low" to 1, "ca-app-pub-1/none" to null, "" to 3, "ca-app-pub-1/high" to 2)

    @Test
    fun sequentialLoadSkipsUnitsWithoutPriorityAndGoesPastABlankUnitId() {
        AdRequest.requestedAdUnitIds.clear()
        val error = loadInterstitial(config(adapter("admob", 1, *units)))
        // the blank unit (priority 3) fails the loader's check (UNIT_AD_NOT_VALID) and the next unit is tried
        assertEquals(listOf("ca-app-pub-1/high", "ca-app-pub-1/low"), AdRequest.requestedAdUnitIds.toList())
        assertEquals(IKSdkErrorCode.LOAD_ADS_ERROR.code, error?.code)
    }

    @Test
    fun priorityLoadReportsTheNetworksOwnFailOnceEveryUnitFailed() {
        AdRequest.requestedAdUnitIds.clear()
        val error = loadInterstitial(config(adapter("admob", 1, *units), loadMode = "priority"))
        assertEquals(listOf("ca-app-pub-1/high", "ca-app-pub-1/low"), AdRequest.requestedAdUnitIds.toList())
        assertEquals("No fill.: 3", error?.message)
    }

    @Test
    fun aNetworkWithoutPriorityComesAfterThoseWithOneAndUnitsWithoutPriorityAreNotLoaded() {
        // a network without showPriority goes after a network with priority 0
        assertEquals(
            "No Fill: 204",
            loadInterstitial(config(adapter("max", null, "max-1" to 1), adapter("admob", 0, "ca-app-pub-1/1" to 1), loadMode = "priority"))?.message,
        )
        // a network whose units have no adPriority has nothing to load
        assertEquals(IKSdkErrorCode.NO_SCREEN_ID_AD.code, loadInterstitial(config(adapter("admob", 1, "ca-app-pub-1/1" to null)))?.code)
    }

    @Test
    fun aBannerPreloadThatLoadedAtOneNetworkStaysLoadedWhenAnotherFailsAfterIt() {
        // the banner preload loads its networks side by side, each telling one flag and one latch (PreloadAdLoader)
        val loaded = AtomicBoolean(false)
        val latch = CountDownLatch(2)
        // AdMob's banner filled, as a network that fills tells it
        PreloadLatchListener(loaded, latch).onAdLoaded()
        // Ad Manager's banner loader asks its stand-in, which answers no fill after that
        BackupAdManager.adManagerLoader.loadAd(BackupAdManager.scope,
            IKAdapterDto("ad_manager", 1, true, arrayListOf(IKAdUnitDto("/1/banner", 1))), PreloadLatchListener(loaded, latch))
        idleUntil { latch.count == 0L }
        assertTrue(loaded.get())
    }
}
