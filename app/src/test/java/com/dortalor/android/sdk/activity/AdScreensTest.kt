/*
 * Robolectric tests of the SDK's full-screen ad activities, and of how the backup loaded ad is
 * handed out per format. Each activity test first checks that the manifest resolves the activity.
 * It then stores the network config and installs a static AdShowListener that records events as
 * strings. After driving the screen through the no-fill path, it checks the requested units, the
 * close control's timing and the exact event sequence. The static listeners and AdHelper fields
 * outlive a test, so each test resets them in a finally block whether or not its assertions pass.
 */
package com.dortalor.android.sdk.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.dortalor.sdk.ik_sdk.loader.AdHelper
import com.dortalor.android.sdk.storeAdConfig
import com.dortalor.android.sdk.storeTwoNetworkAdConfig
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import com.applovin.mediation.MaxNoFill
import com.google.android.gms.ads.AdRequest
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import com.sysafen.pdf.nomanland.reader.tools.Device.touch
import com.sysafen.pdf.nomanland.reader.view.splash.SplashAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * The qualifiers fix the screen at 360x640 dp, xhdpi, so the layouts are measured the same way on
 * every run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AdScreensTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun openAdScreenAsksEachNetworkForItsFullScreenNativeThenLetsTheUserCloseOnNoFill() {
        storeTwoNetworkAdConfig("sdk_data_nt_fs", "ca-app-pub-1/native-full", "/1/native-full")
        val events = mutableListOf<String>()
        // Set before the screen is built so it hears the first show; the screen drops it after the
        // dismiss, as the null check further down shows.
        IkmOpenAdActivity.adListener = object : AdShowListener {
            override fun onAdShowing(indexShow: Int) { events += "showing $indexShow" }
            override fun onAdDismiss() { events += "dismiss" }
            override fun onAdShowFail(error: IKAdError) { events += "fail" }
            override suspend fun onAdsShowSuspend(value: Int) = Unit
        }
        val intent = Intent(context, IkmOpenAdActivity::class.java)
        // A null resolve would mean the activity is missing from the merged manifest, and the
        // build below would not match a real launch.
        assertNotNull(context.packageManager.resolveActivity(intent, 0))
        // setup() runs create, start, resume and visible, so the load starts here.
        val controller = Robolectric.buildActivity(IkmOpenAdActivity::class.java, intent).setup()
        try {
            val screen = controller.get()
            // the layout's views stand under the first commit's fixed ids
            assertTrue(screen.findViewById<View>(R.id.openAd_containerAds) is IkmWidgetAdView)
            // The text is the app's label as read from the package manager, not a fixed string.
            assertEquals(context.applicationInfo.loadLabel(context.packageManager).toString(),
                screen.findViewById<TextView>(R.id.custom_appText).text.toString())
            val loading = screen.findViewById<View>(R.id.openAd_loadingAds)
            // The loading view is hidden only once the waterfall has ended.
            idleUntil { loading.visibility == View.GONE }
            // AdMob's full-screen native loader, then Ad Manager's, found no fill: the close control shows
            assertEquals(listOf("ca-app-pub-1/native-full", "/1/native-full"), AdRequest.requestedAdUnitIds.toList())
            assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.custom_close_btn).visibility)
            // a tap on the close control before the close delay is ignored; after it the screen closes and tells the
            // dismiss once (a finger's tap on the button reaches the container's handler)
            val close = screen.findViewById<View>(R.id.custom_close_btn)
            touch(close)
            assertFalse(screen.isFinishing)
            // Advancing the main looper's clock by 5 seconds passes the close delay; backBlocked
            // turning false shows the lock is lifted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            assertFalse(screen.backBlocked)
            touch(close)
            assertTrue(screen.isFinishing)
            // Exactly two events: the no fill is not told as a show fail, and the dismiss comes
            // only once.
            assertEquals(listOf("showing 0", "dismiss"), events)
            assertNull(IkmOpenAdActivity.adListener)
        } finally {
            // Cleared again here so a failed assertion before the dismiss cannot leak the listener
            // into the next test.
            IkmOpenAdActivity.adListener = null
            controller.close()
        }
    }

    @Test
    fun backUpOpenAdScreenLoadsItsPlacementsNativeAndClosesAtOnceOnNoFill() {
        // Three networks with showPriority 2, 1 and 0; AdMob and Ad Manager requests land in
        // AdRequest's list, MAX's in MaxNoFill's, so only the order within each list is checked.
        storeAdConfig(
            "sdk_data_nt_fs",
            """{"loadMode":"normal","adapters":[""" +
                """{"adNetwork":"admob","showPriority":2,"enable":true,"adData":[{"adUnitId":"ca-app-pub-1/native-full","adPriority":1}]},""" +
                """{"adNetwork":"ad_manager","showPriority":1,"enable":true,"adData":[{"adUnitId":"/1/native-full","adPriority":1}]},""" +
                """{"adNetwork":"max","showPriority":0,"enable":true,"adData":[{"adUnitId":"max-native-full","adPriority":1}]}]}""",
        )
        val events = mutableListOf<String>()
        // The placement set here is what the analytics log must name: placement=resume_backup.
        IkmOpenBackUpAdActivity.adPlacement = "resume_backup"
        IkmOpenBackUpAdActivity.adListener = object : AdShowListener {
            override fun onAdShowing(indexShow: Int) { events += "showing $indexShow" }
            override fun onAdDismiss() { events += "dismiss" }
            override fun onAdShowFail(error: IKAdError) { events += "fail" }
            override suspend fun onAdsShowSuspend(value: Int) = Unit
        }
        val intent = Intent(context, IkmOpenBackUpAdActivity::class.java)
        assertNotNull(context.packageManager.resolveActivity(intent, 0))
        val controller = Robolectric.buildActivity(IkmOpenBackUpAdActivity::class.java, intent).setup()
        try {
            val screen = controller.get()
            // the close control shows at once, the loading bar does not
            assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.custom_close_btn).visibility)
            assertEquals(View.GONE, screen.findViewById<View>(R.id.custom_adsLoadingView).visibility)
            // each network's full-screen native loader (AdMob's, Ad Manager's, MAX's) was asked; the no fill is logged as a failed show of the placement
            idleUntil { ShadowLog.getLogsForTag("FA").any { it.msg.contains("show_failed") } }
            assertEquals(listOf("ca-app-pub-1/native-full", "/1/native-full"), AdRequest.requestedAdUnitIds.toList())
            assertEquals(listOf("max-native-full"), MaxNoFill.requestedAdUnitIds.toList())
            assertTrue(ShadowLog.getLogsForTag("FA").any { it.msg.contains("show_failed") && it.msg.contains("placement=resume_backup") })
            // Unlike the open ad screen, this close control needs no delay: one touch finishes it.
            touch(screen.findViewById(R.id.custom_close_btn))
            assertTrue(screen.isFinishing)
            assertEquals(listOf("showing 0", "dismiss"), events)
        } finally {
            IkmOpenBackUpAdActivity.adListener = null
            controller.close()
        }
    }

    @Test
    fun theBackupAdIsTakenOnlyForTheFormatsTheRemoteConfigFlags() {
        // Only native is flagged true; banner is false and native_full is absent, so both get
        // null.
        RemoteConfigManager.remoteConfig.setDefaultsAsync(mapOf<String, Any>("sdk_bkp_ad_latest" to """{"native":true,"banner":false}"""))
        // Any non-null loaded ad works here, since the checks compare identity only.
        AdHelper.loadedAd = IKSdkBaseLoadedAd<Any>("backup", Any(), 0, 0L)
        try {
            // the first read starts the load of the flags (none yet: no format gets the ad)
            assertNull(AdHelper.getAdForFormat(IKAdFormat.NATIVE))
            // A non-null second half of loadState marks the flags as loaded.
            idleUntil { AdHelper.loadState.second != null }
            assertSame(AdHelper.loadedAd, AdHelper.getAdForFormat(IKAdFormat.NATIVE))
            assertNull(AdHelper.getAdForFormat(IKAdFormat.BANNER))
            assertNull(AdHelper.getAdForFormat(IKAdFormat.NATIVE_FULL))
        } finally {
            AdHelper.loadedAd = null
            // Both static fields are restored so later tests see no backup ad and no loaded flags.
            AdHelper.loadState = 0L to null
        }
    }

    @Test
    fun loadingAdScreenBringsTheAppBackOnlyWhenItStaysInFront() {
        val intent = Intent(context, IkmLoadingAdActivity::class.java)
        assertNotNull(context.packageManager.resolveActivity(intent, 0))
        // left within the first second: the app is not started again
        val left = Robolectric.buildActivity(IkmLoadingAdActivity::class.java, intent).setup()
        // Paused before the one-second mark; 1100 ms of looper time then passes with nothing
        // started.
        left.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertFalse(left.get().isResumed)
        assertNull(shadowOf(left.get()).nextStartedActivity)
        left.close()
        // still in front after a second: the app's launcher opens in a new task, above it cleared
        val front = Robolectric.buildActivity(IkmLoadingAdActivity::class.java, intent).setup()
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
            val next = shadowOf(front.get()).nextStartedActivity
            assertEquals(SplashAct::class.java.name, next.component?.className)
            // Masking keeps the check to these two flags, whatever other flags the intent carries.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP,
                next.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
        } finally {
            front.close()
        }
    }
}
