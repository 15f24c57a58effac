package com.dortalor.android.sdk

import android.os.Looper
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.format.rewarded.IKRewardAd
import com.dortalor.android.sdk.listener.pub.IKLoadAdListener
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import com.sysafen.pdf.nomanland.reader.view.splash.LanguageSplashAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetAndRewardAdTest {
    @Test
    fun languageScreenNativeShowsItsShimmerThenClearsTheSlotOnNoFill() {
        val controller = Robolectric.buildActivity(LanguageSplashAct::class.java).create()
        val adView = controller.get().findViewById<IkmWidgetAdView>(R.id.splashLanguageNative)
        assertEquals(1, adView.childCount) // the shimmer while the waterfall runs
        controller.start().resume().visible()
        idleUntil { adView.childCount == 0 }
        // the network answered no fill: the slot is cleared and the screen goes on without an ad
        assertEquals(0, adView.childCount)
        assertFalse(adView.isAdLoaded)
    }

    @Test
    fun rewardLoadWithNoFillEndsInLoadFail() {
        var failed: IKAdError? = null
        IKRewardAd().loadAd("inapp", object : IKLoadAdListener {
            override fun onAdLoaded() = throw AssertionError("no network fills")
            override fun onAdLoadFail(error: IKAdError) { failed = error }
        })
        idleUntil { failed != null }
        assertNotNull(failed)
    }
}
