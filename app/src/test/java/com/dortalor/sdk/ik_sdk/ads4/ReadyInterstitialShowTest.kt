package com.dortalor.sdk.ik_sdk.ads4

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.android.sdk.listener.pub.IKLoadingsAdListener
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

/**
 * The interstitial show picks what the network loaders keep (the stand-in networks never fill, so the test keeps an ad
 * of its own in AdMob's loader, as a fill would).
 */
@RunWith(RobolectricTestRunner::class)
class ReadyInterstitialShowTest {
    private var screen: ActivityController<AppCompatActivity>? = null

    @After
    fun closeScreen() {
        // the show's reload of the next interstitial holds AdManager's load lock: let it end while this test's main
        // looper still runs it, or the lock stays taken and every later load of the JVM waits on it
        idleUntil { !ReflectionHelpers.getField<Mutex>(AdManager, "loadMutex").isLocked }
        screen?.close()
    }

    /** An interstitial that shows and is closed at once. */
    private class ShownAd(private val unit: String) : InterstitialAd() {
        private var callback: FullScreenContentCallback? = null
        override fun setFullScreenContentCallback(callback: FullScreenContentCallback) { this.callback = callback }
        override fun getFullScreenContentCallback() = callback
        override fun setImmersiveMode(immersiveModeEnabled: Boolean) {}
        override fun show(activity: Activity) {
            callback?.onAdShowedFullScreenContent()
            callback?.onAdDismissedFullScreenContent()
        }
        override fun getAdUnitId() = unit
        override fun getResponseInfo(): ResponseInfo? = null
        override fun setOnPaidEventListener(listener: OnPaidEventListener) {}
        override fun getOnPaidEventListener(): OnPaidEventListener? = null
    }

    private fun keep(priority: Int, hoursAgo: Int) = runBlocking {
        val loader = AdManager.adMobLoader.value
        val unit = IKAdUnitDto(adUnitId = "ca-app-pub-1/kept", adPriority = priority)
        loader.handleLoadedAd(loader.buildLoadedAd(ShownAd("ca-app-pub-1/kept"), unit, System.currentTimeMillis()).apply {
            lastTimeLoaded = System.currentTimeMillis() - hoursAgo * 3_600_000L
        })
    }

    @Test
    fun theReadyAdOfANetworksLoaderShowsBehindTheLoadingScreenAndLeavesTheLoader() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(androidx.appcompat.R.style.Theme_AppCompat) }.setup().also { screen = it }.get()
        AdManager.lastShowTime = 0L
        keep(priority = 1, hoursAgo = 1)
        val loading = mutableListOf<String>()
        val events = mutableListOf<String>()
        IKInterstitialAd(lifecycle = activity.lifecycle).showAd(activity, "open_file", object : IKShowAdListener {
            override fun onAdsShowed() { events += "showed" }
            override fun onAdsDismiss() { events += "dismiss" }
            override fun onAdsShowFail(error: IKAdError) { events += "fail ${error.code}" }
            override fun onAdsShowTimeout() { events += "timeout" }
        }, object : IKLoadingsAdListener(0L) {
            override fun onShow() { loading += "show" }
            override fun onClose() { loading += "close" }
        })
        idleUntil { events.contains("dismiss") }
        assertEquals(listOf("showed", "dismiss"), events)
        assertEquals("show", loading.first())
        assertFalse(AdManager.isShowing)
        idleUntil { runBlocking { AdManager.adMobLoader.value.loadedAds.isEmpty() } }
        assertEquals(0, AdManager.adMobLoader.value.loadedAds.size)
    }

    @Test
    fun aKeptAdStopsTheLoadOfUnitsOfItsPriorityOrBelowUntilItIsEightHoursOld() {
        val loader = AdManager.adMobLoader.value
        fun load(priority: Int): String {
            AdRequest.requestedAdUnitIds.clear()
            var answer: String? = null
            loader.loadAd(AdManager.adScope, IKAdapterDto(adNetwork = "admob", adData = arrayListOf(IKAdUnitDto(adUnitId = "ca-app-pub-1/p$priority", adPriority = priority))), object : AdLoadOutcomeListener {
                override fun onAdLoaded() { answer = "loaded" }
                override fun onAdLoadFail(error: IKAdError) { answer = "fail" }
            })
            idleUntil { answer != null }
            return "$answer ${AdRequest.requestedAdUnitIds}"
        }
        keep(priority = 2, hoursAgo = 7)
        // a unit of a lower priority is not asked: the kept ad (priority 2) answers for it
        assertEquals("loaded []", load(1))
        // a better unit is asked
        assertEquals("fail [ca-app-pub-1/p3]", load(3))
        runBlocking { loader.loadedAds.clear() }
        keep(priority = 2, hoursAgo = 8)
        // an ad kept eight hours has expired: it is let go and the unit is asked
        assertEquals("fail [ca-app-pub-1/p1]", load(1))
        assertEquals(0, loader.loadedAds.size)
    }
}
