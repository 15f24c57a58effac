package com.dortalor.android.sdk

import android.os.Looper
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.format.rewarded.IKRewardAd
import com.dortalor.android.sdk.listener.pub.IKLoadAdListener
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.applovin.mediation.MaxNoFill
import com.google.android.gms.ads.AdRequest
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.ads.AdCustomLayoutLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import com.sysafen.pdf.nomanland.reader.view.dialog.ExitAppDialog
import com.sysafen.pdf.nomanland.reader.view.splash.LanguageSplashAct
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetAndRewardAdTest {
    @Test
    fun languageScreenNativeGoesThroughEachNetworksNativeLoaderThenClearsTheSlotOnNoFill() {
        storeTwoNetworkAdConfig("sdk_data_native", "ca-app-pub-1/native", "/1/native")
        val controller = Robolectric.buildActivity(LanguageSplashAct::class.java).create()
        val adView = controller.get().findViewById<IkmWidgetAdView>(R.id.splashLanguageNative)
        assertEquals(1, adView.childCount) // the shimmer while the waterfall runs
        controller.start().resume().visible()
        idleUntil { adView.childCount == 0 }
        // AdMob's native loader, then Ad Manager's, asked the stand-in network, which answered no fill: the slot is
        // cleared and the screen goes on without an ad
        assertEquals(listOf("ca-app-pub-1/native", "/1/native"), AdRequest.requestedAdUnitIds.toList())
        assertEquals(0, adView.childCount)
        assertFalse(adView.isAdLoaded)
        controller.close()
    }

    @Test
    fun exitDialogBannerGoesThroughEachNetworksBannerLoaderAndTheDialogGoesOnWithoutIt() {
        storeWidgetScreen("exit_app", "banner")
        storeTwoNetworkAdConfig("sdk_data_banner", "ca-app-pub-1/banner", "/1/banner")
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val dialog = ExitAppDialog()
        dialog.show(activity.supportFragmentManager)
        idleUntil { AdRequest.requestedAdUnitIds.size == 2 }
        shadowOf(Looper.getMainLooper()).idle()
        // AdMob's banner loader, then Ad Manager's, each asked the stand-in network for a banner view; neither filled
        assertEquals(listOf("ca-app-pub-1/banner", "/1/banner"), AdRequest.requestedAdUnitIds.toList())
        assertTrue(dialog.isAdded)
        controller.close()
    }

    @Test
    fun homeScreenBannerSlotThatTheShippedDefaultsNameGoesThroughEachNetworksBannerLoader() {
        // the start stored the shipped defaults, whose widget config names the home screen's banner slots
        runBlocking(Dispatchers.IO) { RemoteConfigManager.storeJob?.join() }
        storeTwoNetworkAdConfig("sdk_data_banner", "ca-app-pub-1/banner", "/1/banner")
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val adView = IkmWidgetAdView(activity)
        activity.setContentView(adView)
        AdCustomLayoutLoader.loadAdDefault(adView, activity.lifecycle, "home_screen_bottom")
        idleUntil { AdRequest.requestedAdUnitIds.size == 2 }
        // the slot reached AdMob's banner loader, then Ad Manager's, rather than ending in NO_SCREEN_ID_AD
        assertEquals(listOf("ca-app-pub-1/banner", "/1/banner"), AdRequest.requestedAdUnitIds.toList())
        controller.close()
    }

    @Test
    fun exitDialogInlineBannerThatFailsFallsBackToItsScreensBackupBanner() {
        // the screen shows an inline banner; its backup screen (exit_app_bup_inline) a plain banner
        storeAdConfig(
            "prod_data_widget",
            """{"data":[{"screenName":"exit_app","adFormat":"banner_inline","enable":true},""" +
                """{"screenName":"exit_app_bup_inline","adFormat":"banner","enable":true}]}""",
        )
        storeTwoNetworkAdConfig("sdk_data_banner_inline", "ca-app-pub-1/inline", "/1/inline")
        storeTwoNetworkAdConfig("sdk_data_banner", "ca-app-pub-1/banner", "/1/banner")
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val dialog = ExitAppDialog()
        dialog.show(controller.setup().get().supportFragmentManager)
        idleUntil { AdRequest.requestedAdUnitIds.size == 4 }
        shadowOf(Looper.getMainLooper()).idle()
        // the inline units found no fill, so loadAdCoreB1 showed the backup screen's banner, which found none either
        assertEquals(listOf("ca-app-pub-1/inline", "/1/inline", "ca-app-pub-1/banner", "/1/banner"), AdRequest.requestedAdUnitIds.toList())
        assertTrue(dialog.isAdded)
        controller.close()
    }

    @Test
    fun exitDialogBannerOfAppLovinMaxGoesThroughMaxsBannerLoader() {
        storeWidgetScreen("exit_app", "banner")
        storeAdConfig(
            "sdk_data_banner",
            """{"loadMode":"normal","adapters":[{"adNetwork":"max","showPriority":1,"enable":true,"adData":[{"adUnitId":"max-banner","adPriority":1}]}]}""",
        )
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val dialog = ExitAppDialog()
        dialog.show(controller.setup().get().supportFragmentManager)
        idleUntil { MaxNoFill.requestedAdUnitIds.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("max-banner"), MaxNoFill.requestedAdUnitIds.toList())
        assertTrue(dialog.isAdded)
        controller.close()
    }

    @Test
    fun rewardLoadOfANamedScreenGoesThroughEachNetworksRewardLoaderAndAnUnnamedScreenIsRefused() {
        storeAdConfig("prod_data_reward", """{"data":[{"screenName":"inapp","adFormat":"reward","enable":true}]}""")
        storeTwoNetworkAdConfig("sdk_data_reward", "ca-app-pub-1/reward", "/1/reward")
        var failed: IKAdError? = null
        var refused: IKAdError? = null
        IKRewardAd().loadAd("inapp", object : IKLoadAdListener {
            override fun onAdLoaded() = throw AssertionError("no network fills")
            override fun onAdLoadFail(error: IKAdError) { failed = error }
        })
        idleUntil { failed != null }
        // AdMob's rewarded loader, then Ad Manager's, asked the stand-in network; the host hears the last network's fail
        assertEquals(listOf("ca-app-pub-1/reward", "/1/reward"), AdRequest.requestedAdUnitIds.toList())
        assertEquals(IKSdkErrorCode.LOAD_ADS_ERROR.code, failed?.code)
        // a screen the reward config doesn't name is refused before any network is asked
        IKRewardAd().loadAd("home", object : IKLoadAdListener {
            override fun onAdLoaded() = throw AssertionError("refused")
            override fun onAdLoadFail(error: IKAdError) { refused = error }
        })
        idleUntil { refused != null }
        assertEquals(IKSdkErrorCode.NO_SCREEN_ID_AD.code, refused?.code)
        assertEquals(2, AdRequest.requestedAdUnitIds.size)
        // the stand-in remote config outlives the test: the next app's start must not store this screen entry
        RemoteConfigManager.remoteConfig.setDefaultsAsync(emptyMap<String, Any>())
    }

    @Test
    fun aDestroyedRewardAdAnswersNoneOfItsPendingLoads() {
        val heard = ArrayList<IKAdError>()
        val ad = IKRewardAd()
        repeat(2) {
            ad.loadAd("no_such_screen", object : IKLoadAdListener {
                override fun onAdLoaded() = throw AssertionError("destroyed")
                override fun onAdLoadFail(error: IKAdError) { heard += error }
            })
        }
        ad.destroy()
        // a load of another ad for the same screen: once it is refused, the destroyed ad's loads would have been too
        var refused: IKAdError? = null
        IKRewardAd().loadAd("no_such_screen", object : IKLoadAdListener {
            override fun onAdLoaded() = throw AssertionError("refused")
            override fun onAdLoadFail(error: IKAdError) { refused = error }
        })
        idleUntil { refused != null }
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(IKSdkErrorCode.NO_SCREEN_ID_AD.code, refused?.code)
        assertEquals(emptyList<IKAdError>(), heard)
    }
}
