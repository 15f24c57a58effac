/*
 * Tests the resume ad shown when the user comes back to the app. Each test moves a Robolectric
 * activity and the process lifecycle through stop and start and watches
 * ActivityProvider.isResumeAdPending. Screens are allowed through
 * IKSdkController.addActivityEnableShowResumeAd. @After closes every started activity, sets
 * IKSdkOptions.c back to true and removes that screen again, so no test depends on what an earlier
 * one set. One test expects a no-fill answer to reach the host's callback, one supplies a loaded
 * app-open ad and expects it to show, and two expect no request at all.
 */
package com.dortalor.android.sdk

import android.app.Activity
import android.os.Looper
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.runBlocking
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.dortalor.sdk.ik_sdk.coroutines.ActivityProvider
import com.sysafen.pdf.nomanland.reader.MainAct
import com.sysafen.pdf.nomanland.reader.ads.AdCustomLayoutLoader
import com.sysafen.pdf.nomanland.reader.ads.AppOpenCallbackAdapter
import org.junit.After
import com.google.android.gms.ads.AdRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class ResumeAdTest {
    private val started = mutableListOf<ActivityController<out AppCompatActivity>>()

    @After
    fun reset() {
        started.forEach { it.close() }
        IKSdkOptions.c = true
        IKSdkController.removeActivityEnableShowResumeAd(AppCompatActivity::class.java)
    }

    /**
     * The user leaves the app and comes back: the process lifecycle (whose observer the SDK's start registered on the
     * main thread) goes to the background and back; its first start after registering only marks the observer started.
     */
    private fun returnToApp(): Boolean {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).also { started += it }
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        controller.setup()
        // The cast lets the test send ON_STOP and ON_START to the process lifecycle itself.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        var asked = false
        // Up to three rounds are tried, since a single round may raise no request. return@repeat
        // ends only the current round, so once asked is true the remaining rounds do nothing.
        repeat(3) {
            if (asked) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            // The activity stops before the process gets ON_STOP and starts before the process
            // gets ON_START, the same order as when the app goes to the background and comes back.
            controller.pause().stop()
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            controller.start()
            process.handleLifecycleEvent(Lifecycle.Event.ON_START)
            asked = ActivityProvider.isResumeAdPending
        }
        // After a request starts, the main looper is idled every 10 ms for up to 10 seconds until
        // the request ends. A pending flag that never clears fails the assertion below.
        val deadline = System.currentTimeMillis() + 10_000
        while (ActivityProvider.isResumeAdPending && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertFalse(ActivityProvider.isResumeAdPending) // the no-fill answer ended the request
        // Returns whether any round raised a request; the tests use this to tell an allowed screen
        // from one that gets no resume ad.
        return asked
    }

    @Test
    fun returningToAListedScreenAsksForAResumeAdAndTheNoFillReachesTheHostCallback() {
        // MyApp's start listed its screens and handed the SDK its app-open callback
        assertTrue(ActivityProvider.resumeAdActivities.contains(MainAct::class.java))
        assertTrue(ActivityProvider.appOpenAdCallback is AppOpenCallbackAdapter)
        // Each network gets one app-open unit. Storing the config also clears the recorded request
        // ids, so the list checked below holds only this return's requests.
        storeTwoNetworkAdConfig("sdk_data_open", "ca-app-pub-1/open", "/1/open")
        IKSdkController.addActivityEnableShowResumeAd(AppCompatActivity::class.java)
        // Set to true so the test can see the host callback turn it back to false when the show
        // fails.
        AdCustomLayoutLoader.isAdsProcessShowing = true
        assertTrue(returnToApp())
        // AdMob's and Ad Manager's app-open loaders asked the stand-in network, by show priority
        assertEquals(listOf("ca-app-pub-1/open", "/1/open"), AdRequest.requestedAdUnitIds.toList())
        // ResumeAdListener's show-fail path reset the host's ad flags through that callback
        assertFalse(AdCustomLayoutLoader.isAdsProcessShowing)
    }

    @Test
    fun aReadyAppOpenAdOfAdMobsLoaderShowsOnTheReturn() {
        IKSdkController.addActivityEnableShowResumeAd(AppCompatActivity::class.java)
        val shows = mutableListOf<String>()
        // A hand-made AppOpenAd whose show records the class of the activity it was shown on, then
        // reports showed and dismissed at once through the stored callback.
        val ad = object : AppOpenAd() {
            private var callback: FullScreenContentCallback? = null
            override fun setFullScreenContentCallback(callback: FullScreenContentCallback) { this.callback = callback }
            override fun show(activity: Activity) {
                shows += activity.javaClass.simpleName
                callback?.onAdShowedFullScreenContent()
                callback?.onAdDismissedFullScreenContent()
            }
            override fun getAdUnitId() = "ca-app-pub-1/open"
            override fun getResponseInfo(): ResponseInfo? = null
            override fun setOnPaidEventListener(listener: OnPaidEventListener) {}
        }
        // kept in AdMob's app-open loader as a fill would keep it (the stand-in network never fills)
        val loader = AdManager.appOpenLoader.value
        // buildLoadedAd wraps the ad with its unit and the current time as its load time, and
        // handleLoadedAd keeps it in the loader; both run inside runBlocking.
        runBlocking { loader.handleLoadedAd(loader.buildLoadedAd(ad, IKAdUnitDto(adUnitId = "ca-app-pub-1/open", adPriority = 1), System.currentTimeMillis())) }
        assertTrue(returnToApp())
        assertEquals(listOf("AppCompatActivity"), shows)
        // The dismiss callback already ran inside show, so AdManager no longer counts an ad as
        // showing.
        assertFalse(AdManager.isShowing)
    }

    @Test
    fun noResumeAdWhileTheHostTurnedThemOff() {
        IKSdkController.addActivityEnableShowResumeAd(AppCompatActivity::class.java)
        IKSdkOptions.c = false
        assertFalse(returnToApp())
    }

    @Test
    fun noResumeAdOnAScreenTheHostDidNotList() {
        // AppCompatActivity is never added in this test, and @After removed it after the earlier
        // tests, so the return raises no request.
        assertFalse(returnToApp())
    }
}
