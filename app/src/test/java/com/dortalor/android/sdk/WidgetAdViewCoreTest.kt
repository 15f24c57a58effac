/*
 * Robolectric tests of IkmWidgetAdView's load paths. One test loads a format directly, one recalls
 * a screen's widget config into the collapsible banner path, and two load a screen's widget in a
 * new slot. Each test stores ad config first, then builds an activity and loads through a listener
 * that keeps the IKAdError it hears. The test then checks the ad unit ids recorded in
 * AdRequest.requestedAdUnitIds and the error code the listener got. The listeners throw on a show
 * or click, so any fill fails the test rather than passing silently.
 */
package com.dortalor.android.sdk

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerCollapseCustomDto
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.google.android.gms.ads.AdRequest
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import com.sysafen.pdf.nomanland.reader.view.splash.LanguageSplashAct
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

@RunWith(RobolectricTestRunner::class)
class WidgetAdViewCoreTest {
    @Test
    fun screensWidgetSlotReloadsABannerThroughEachNetworksLoaderAndTellsItsListenerOfTheNoFill() {
        // The banner config must be stored before the activity is built, so the slot's load finds
        // both networks' units.
        storeTwoNetworkAdConfig("sdk_data_banner", "ca-app-pub-1/banner", "/1/banner")
        val controller = Robolectric.buildActivity(LanguageSplashAct::class.java).setup()
        val adView = controller.get().findViewById<IkmWidgetAdView>(R.id.splashLanguageNative)
        var failed: IKAdError? = null
        // the widget fragments' reload: the slot's core loads its format again through the SDK's waterfall
        adView.loadAd(IKAdFormat.BANNER, "language", object : IKShowWidgetAdListener {
            override fun onAdShowed() = throw AssertionError("no network fills")
            override fun onAdShowFail(error: IKAdError) { failed = error }
            override fun onAdClick() = throw AssertionError("nothing shown to click")
        })
        idleUntil { failed != null }
        // The filter keeps only the banner units, because the screen may ask for other formats
        // during setup; the list order shows the AdMob unit was asked before the Ad Manager one.
        assertEquals(listOf("ca-app-pub-1/banner", "/1/banner"), AdRequest.requestedAdUnitIds.filter { it.contains("banner") })
        controller.close()
    }

    @Test
    fun recallOfAScreensSlotFollowsItsWidgetConfigToTheCollapsibleBannerControllerAndItsNoFill() {
        // the screen's widget config names a collapsible banner; the collapse config holds its AdMob banner unit
        storeWidgetScreen("language", "banner_collapse")
        val collapse = IKSdkBannerCollapseCustomDto(1).apply {
            adapters = arrayListOf(IKAdapterDto("admob", 1, true, arrayListOf(IKAdUnitDto("ca-app-pub-1/collapse", 1)), customTag = "banner"))
        }
        // runBlocking on an IO context runs the DAO insert off the test thread and waits for it,
        // so the collapse row exists before the activity loads; getDao()!! throws if the DAO is
        // null.
        runBlocking { withContext(Dispatchers.IO) { AdConfigRepository.getDao()!!.insertSDKBannerCollapseCustom(collapse) } }
        val controller = Robolectric.buildActivity(LanguageSplashAct::class.java).setup()
        val adView = controller.get().findViewById<IkmWidgetAdView>(R.id.splashLanguageNative)
        adView.screenName = "language"
        // Requests made during the activity's setup are dropped here, so what follows is what the
        // recall asked for.
        AdRequest.requestedAdUnitIds.clear()
        var failed: IKAdError? = null
        // the host's recall: the slot reads the screen's widget config and hands the banner to the collapse controller
        adView.reCallLoadAd(object : IKShowWidgetAdListener {
            override fun onAdShowed() = throw AssertionError("no network fills")
            override fun onAdShowFail(error: IKAdError) { failed = error }
            override fun onAdClick() = throw AssertionError("nothing shown to click")
        })
        idleUntil { failed != null }
        // AdMob's banner loader asked the stand-in network for the collapse unit (the screen's own load may ask it too);
        // with no backup the slot's listener hears it
        assertEquals(setOf("ca-app-pub-1/collapse"), AdRequest.requestedAdUnitIds.filter { it.contains("collapse") }.toSet())
        // NOT_VALID_ADS_TO_SHOW, not a load error, is what the listener hears when the collapse
        // controller has no backup.
        assertEquals(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW.code, failed?.code)
        controller.close()
    }

    /** Loads [screen]'s widget in a new slot of its own (no native ad layout); returns the fail its listener hears and the slot's views. */
    private fun loadScreenInNewSlot(screen: String): Pair<IKAdError?, Int> {
        // The activity is built without setup so the AppCompat theme is in place before onCreate
        // runs; AppCompat components refuse a non-AppCompat theme.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        // A slot made in code carries no native ad layout, unlike the one in the splash layout.
        val adView = IkmWidgetAdView(activity)
        activity.setContentView(adView)
        var failed: IKAdError? = null
        adView.loadAd(screen, object : IKShowWidgetAdListener {
            override fun onAdShowed() = throw AssertionError("nothing to show")
            override fun onAdShowFail(error: IKAdError) { failed = error }
            override fun onAdClick() = throw AssertionError("nothing shown to click")
        })
        idleUntil { failed != null }
        // Idling once more after the fail lets any view removal posted behind the callback run
        // before the children are counted.
        shadowOf(Looper.getMainLooper()).idle()
        // Counted before close, while the activity's views still exist.
        val views = adView.childCount
        controller.close()
        return failed to views
    }

    @Test
    fun aScreensWidgetOfAFormatNoSlotBranchShowsEndsInShowFail() {
        storeWidgetScreen("home", "native_full")
        // A native_full widget ends in NO_SCREEN_ID_AD rather than a load attempt.
        assertEquals(IKSdkErrorCode.NO_SCREEN_ID_AD.code, loadScreenInNewSlot("home").first?.code)
    }

    @Test
    fun aNativeWidgetWithoutAnAdLayoutFailsAndTakesItsShimmerAway() {
        storeWidgetScreen("home", "native")
        val (failed, views) = loadScreenInNewSlot("home")
        // With no ad layout, the native load fails with VIEW_GROUP_NULL.
        assertEquals(IKSdkErrorCode.VIEW_GROUP_NULL.code, failed?.code)
        // Zero children means the shimmer added at load start was removed on the fail.
        assertEquals(0, views)
    }
}
