package com.dortalor.android.sdk

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.format.rewarded.IKRewardAd
import com.dortalor.android.sdk.listener.pub.IKLoadAdListener
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.android.sdk.widgets.IkmWidgetAdLayout
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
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
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun nativeWidgetShowsItsShimmerThenClearsTheSlotOnNoFill() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val activity = controller.setup().get()
        val adView = IkmWidgetAdView(activity)
        activity.setContentView(adView)
        adView.attachLifecycle(activity.lifecycle)
        var error: IKAdError? = null
        adView.loadAd(android.R.layout.simple_list_item_1, IkmWidgetAdLayout(activity), "home", object : IKShowWidgetAdListener {
            override fun onAdShowed() = throw AssertionError("no network fills")
            override fun onAdShowFail(error: IKAdError) { failure(error) }
            override fun onAdClick() = Unit
            private fun failure(e: IKAdError) { error = e }
        })
        assertEquals(1, adView.childCount) // the shimmer while the waterfall runs
        idleUntil { error != null }
        assertEquals("No fill.: 3", error?.message)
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
