/*
 * A Robolectric test of the SDK's interstitial screen on the no-fill path. The static listener is
 * set before the screen is built, and the screen's no-fill path runs through the full-screen
 * native units stored first. The test waits until AdMob's and Ad Manager's units were both asked
 * and the timer text reads " (X) ". Clicks on the close container are ignored during the countdown
 * and finish the screen after it. The listener must then have heard one show and one dismiss, and
 * be cleared.
 */
package com.dortalor.android.sdk.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.storeTwoNetworkAdConfig
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import com.google.android.gms.ads.AdRequest
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InterAdScreenTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun interstitialScreenCountsDownBesideItsNativeAndClosesOnlyAfterTheCountdownOnNoFill() {
        // Only the full-screen native config is stored; the filter below ignores any other units
        // the custom interstitial asks for.
        storeTwoNetworkAdConfig("sdk_data_nt_fs", "ca-app-pub-1/native-full", "/1/native-full")
        val events = mutableListOf<String>()
        IkmInterAdActivity.adListener = object : AdShowListener {
            override fun onAdShowing(indexShow: Int) { events += "showing $indexShow" }
            override fun onAdDismiss() { events += "dismiss" }
            override fun onAdShowFail(error: IKAdError) { events += "fail" }
            override suspend fun onAdsShowSuspend(value: Int) = Unit
        }
        val intent = Intent(context, IkmInterAdActivity::class.java)
        assertNotNull(context.packageManager.resolveActivity(intent, 0))
        val controller = Robolectric.buildActivity(IkmInterAdActivity::class.java, intent).setup()
        try {
            val screen = controller.get()
            assertTrue(screen.findViewById<View>(R.id.interAd_containerAds) is IkmWidgetAdView)
            val time = screen.findViewById<TextView>(R.id.interAd_timeAdText)
            // the custom interstitial finds no fill, so the screen's full-screen native is asked of AdMob, then Ad
            // Manager; their no fill marks the close control
            val nativeFull = listOf("ca-app-pub-1/native-full", "/1/native-full")
            // Both conditions are needed: the requests can finish before the timer text changes to
            // its closed form.
            idleUntil { AdRequest.requestedAdUnitIds.containsAll(nativeFull) && time.text.toString() == " (X) " }
            assertEquals(nativeFull, AdRequest.requestedAdUnitIds.filter { it in nativeFull })
            assertEquals(" (X) ", time.text.toString())
            // still counting down: close is ignored
            val close = screen.findViewById<View>(R.id.interAd_closeContainer)
            // A click while the countdown runs leaves the screen open.
            close.performClick()
            assertFalse(screen.isFinishing)
            // 11 seconds of looper time passes the countdown; backBlocked false confirms the back
            // key is released too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
            assertFalse(screen.backBlocked)
            close.performClick()
            assertTrue(screen.isFinishing)
            assertEquals(listOf("showing 0", "dismiss"), events)
            // The screen drops the static listener after dismissing; the finally block clears it
            // again in case an assertion failed first.
            assertNull(IkmInterAdActivity.adListener)
        } finally {
            IkmInterAdActivity.adListener = null
            controller.close()
        }
    }
}
