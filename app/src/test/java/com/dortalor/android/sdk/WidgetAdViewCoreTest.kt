package com.dortalor.android.sdk

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.google.android.gms.ads.AdRequest
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import com.sysafen.pdf.nomanland.reader.view.splash.LanguageSplashAct
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetAdViewCoreTest {
    @Test
    fun screensWidgetSlotReloadsABannerThroughEachNetworksLoaderAndTellsItsListenerOfTheNoFill() {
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
        assertEquals(listOf("ca-app-pub-1/banner", "/1/banner"), AdRequest.requestedAdUnitIds.filter { it.contains("banner") })
        controller.close()
    }
}
