/*
 * Covers the app-open load path. The first test hands `AdController.loadAds` four adapters in
 * order: Ad Manager, AdMob, MAX and an unknown network. It reads which unit ids reached Google's
 * and MAX's request recorders and expects the load to end in NO_AD_FROM_SERVER with `isLoading`
 * cleared. The second test keeps an ad in AdMob's OPEN loader with a set age and checks whether a
 * load of a lower-priority unit still sends a request. Both tests read shared recorder lists, so
 * each clears them before it loads.
 */
package com.dortalor.sdk.ik_sdk.ads5

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import android.os.Looper
import com.applovin.mediation.MaxNoFill
import com.google.android.gms.ads.AdRequest
import java.time.Duration
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OpenAdHubTest {
    /**
     * Each adapter is enabled and holds one unit of priority 1.
     */
    private fun adapter(network: String, unit: String) =
        IKAdapterDto(adNetwork = network, enable = true, adData = arrayListOf(IKAdUnitDto(adUnitId = unit, adPriority = 1)))

    @Test
    fun openAdsAreTriedInOrderEachThroughItsNetworksAppOpenLoaderAndUnknownNetworksFailInsteadOfWaiting() {
        // The recorders are shared lists that collect across tests; clearing them leaves only this
        // test's requests to compare.
        AdRequest.requestedAdUnitIds.clear()
        MaxNoFill.requestedAdUnitIds.clear()
        var failed: IKAdError? = null
        val callback = AdLoadCallback(object : AdLoadOutcomeListener {
            // A fill here throws, so any network answering with an ad fails the test.
            override fun onAdLoaded() = throw AssertionError("the stand-in network never fills")
            override fun onAdLoadFail(error: IKAdError) { failed = error }
        })
        // The load runs in the controller's scope rather than blocking, so this thread stays free
        // to drive the main looper in the loop below.
        AdController.scope.launch {
            AdController.loadAds(
                listOf(adapter("ad_manager", "/1/open"), adapter("admob", "ca-app-pub-1/open"), adapter("max", "max-open"), adapter("other", "x")),
                callback,
            )
        }
        // MAX's loader waits up to 3 s for MAX's start (nothing started it here), then loads
        val deadline = System.currentTimeMillis() + 30_000
        // Each pass moves the main looper's clock 200 ms forward, so MAX's 3 s wait is over after
        // about 15 passes. The 30 s deadline is real time.
        while (failed == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // Gives the loaders' background threads time to run between looper steps.
            Thread.sleep(10)
        }
        // Ad Manager's app-open loader is asked first, AdMob's next
        assertEquals(listOf("/1/open", "ca-app-pub-1/open"), AdRequest.requestedAdUnitIds.toList())
        // MAX's app-open loader asked MAX, which did not fill either
        assertEquals(listOf("max-open"), MaxNoFill.requestedAdUnitIds.toList())
        // If the deadline passed with no failure, `failed` is null and `!!` ends the test with an
        // exception.
        assertEquals(IKSdkErrorCode.NO_AD_FROM_SERVER.code, failed!!.code)
        // The controller's loading flag must be cleared once the last adapter has failed.
        assertEquals(false, AdController.isLoading)
    }

    @Test
    fun aKeptAppOpenAdStopsItsUnitsLoadUntilItIsFourHoursOld() {
        // `!!` fails the test at once if no AdMob app-open loader is registered.
        val loader = AdManager.loader(IKAdFormat.OPEN, AdNetwork.AD_MOB)!!
        val unit = IKAdUnitDto(adUnitId = "ca-app-pub-1/open", adPriority = 1)
        // Priority 2 ranks above the requested unit's priority 1, so while it is fresh the kept ad
        // answers for that unit.
        val kept = IKAdUnitDto(adUnitId = "ca-app-pub-1/kept", adPriority = 2)
        fun loadKeeping(hoursAgo: Int): String {
            AdRequest.requestedAdUnitIds.clear()
            runBlocking {
                // Each round starts from an empty loader, so the previous round's kept ad cannot
                // decide this one.
                loader.loadedAds.clear()
                loader.handleLoadedAd(loader.buildLoadedAd(Any(), kept, System.currentTimeMillis()).apply {
                    // The age is pushed back by whole hours: 3 gives 10,800,000 ms and 4 gives
                    // 14,400,000 ms.
                    lastTimeLoaded = System.currentTimeMillis() - hoursAgo * 3_600_000L
                })
            }
            // Either outcome ends the wait, because only the list of requested units is compared.
            var answered = false
            loader.loadAd(AdController.scope, IKAdapterDto(adNetwork = "admob", adData = arrayListOf(unit)), object : AdLoadOutcomeListener {
                override fun onAdLoaded() { answered = true }
                override fun onAdLoadFail(error: IKAdError) { answered = true }
            })
            idleUntil { answered }
            // The list prints as "[]" when nothing was asked, or as "[ca-app-pub-1/open]" when the
            // unit was requested.
            return AdRequest.requestedAdUnitIds.toString()
        }
        // an ad of a better unit kept three hours is still good: the unit is not asked
        assertEquals("[]", loadKeeping(3))
        // Google's app-open ads expire after four hours: the kept one is let go and the unit is asked
        assertEquals("[ca-app-pub-1/open]", loadKeeping(4))
    }
}
